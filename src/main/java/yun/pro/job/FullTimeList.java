/*
 * Activity that lists full-time jobs filtered by category, welfare and salary through three
 * drop-down filter tabs. childOncreate reads the second-level category from the launching bundle,
 * builds the three filter views and their tab titles, wires the listeners and fills the welfare
 * and salary menus. Each selection stores its value in one of the four filter fields and calls
 * onRefresh, which collapses the menu, retitles the tab and reloads with loadParams. Welfare
 * options arrive asynchronously through finishData, while salary options come from a resource
 * array.
 */
package yun.pro.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.LinkedList;

import yun.adapter.Job_InfoAdapter;
import yun.bean.JobInfoBean;
import yun.bean.NameIdBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.details.Job_FullTimeDetails;
import yun.task.OnFinishDataListener;
import yun.task.WelfareTask;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.ExpandTabView;
import yun.widget.ViewOffice;
import yun.widget.ViewSingleColumnDrag;

public class FullTimeList extends BaseListActivity<JobInfoBean, Job_InfoAdapter>
		implements OnFinishDataListener {
	private ViewOffice viewOffice;
	private ViewSingleColumnDrag viewMoney, viewWelfare;
	/** 存的是view */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	private ExpandTabView expandTabView;
	/**
	 * These four fields feed loadParams; bigId, welfare and money start null and are set only by a
	 * selection, while smallId is seeded from the bundle.
	 */
	private String bigId = null;
	private String smallId = null;
	private String welfare = null;
	private String money = null;

	@Override
	public int getThirdChildViewId() {
		return R.layout.all_button_filter;
	}

	@Override
	public void childOncreate() {
		super.childOncreate();
		// Bundle.getInt returns 0 when there is no "id" entry, so smallId becomes "0" in that
		// case.
		smallId = String.valueOf(rootBundle.getInt("id"));// 二级分类
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		viewOffice = new ViewOffice(this);
		viewWelfare = new ViewSingleColumnDrag(this);
		viewWelfare.setDefaultStr("不限福利", "");
		viewMoney = new ViewSingleColumnDrag(this);
		viewMoney.setDefaultStr("不限", "");
		// The order of views must match the titles added to mTextArray; getPosition uses this index
		// to retitle the tab.
		mViewArray.add(viewOffice);
		mViewArray.add(viewWelfare);
		mViewArray.add(viewMoney);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray
				.add(TextUtils.isEmpty(rootBundle.getString("name")) ? "职位"
						: rootBundle.getString("name"));
		mTextArray.add("福利");
		mTextArray.add("薪资");
		expandTabView.setValue(mTextArray, mViewArray);
		initListener();
		loadMenuTask();
	}

	private void loadMenuTask() {
		WelfareTask welfareTask = new WelfareTask(this);
		welfareTask.setOnFinishDataListener(this);
		welfareTask.getdata();

		String[] names = getResources().getStringArray(R.array.moneyArray);
		// Salary ids are the strings 1 to 9, paired by index with the resource names; each row
		// holds the name in column 0 and the id in column 1.
		String[] ids = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		String[][] money = new String[names.length][names.length];
		for (int i = 0; i < names.length; i++) {
			money[i][0] = names[i];
			money[i][1] = ids[i];
			viewMoney.init(money);
		}

	}

	@Override
	public String[] loadParams() {
		// Before any selection, the null filter fields turn into the text "null" in their pairs,
		// for example "money,null"; isfull is always 1 here.
		String[] params = { Tools.getUrl("/pro_5/job_list.php"),
				"isfull,1",
				"cityId," + Account.getCityId(), "bigId," + bigId,
				"smallId," + smallId, "welfare," + welfare, "money," + money, };
		return params;
	}

	@Override
	public void loadAdapter(ListView listView) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new Job_InfoAdapter(this, beanLists);// 适配器
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 95);
		adapter.setListView(listView, isFirstLoadAdapter);
		// The listener is reattached on every load; each click opens the job details with the
		// clicked bean's id and module 8.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FullTimeList.this,
						Job_FullTimeDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "职位详情");
				bundle.putInt("id", beanLists.get(position).getId());
				bundle.putInt("module", 8);

				startActivity(intent.putExtras(bundle));
			}
		});

	}

	@Override
	public LinkedList<JobInfoBean> parmsJson(Pair<String, String> t) {
		LinkedList<JobInfoBean> list = ParmsJson
				.stringToGson(t.second,
						new TypeToken<LinkedList<JobInfoBean>>() {
						}.getType());
		return list;
	}

	private void initListener() {
		viewOffice.setOnSelectListener(new ViewOffice.OnSelectListener() {
			@Override
			public void getValue(String showText, int groupId, int childId) {
				// A category pick replaces both the big and small ids, overriding the small id
				// taken from the launching bundle.
				bigId = String.valueOf(groupId);
				smallId = String.valueOf(childId);
				onRefresh(viewOffice, showText);
			}
		});

		viewWelfare.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				welfare = distance;
				onRefresh(viewWelfare, showText);
			}
		});
		viewMoney.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				money = distance;
				onRefresh(viewMoney, showText);
			}
		});

	}

	private void onRefresh(View view, String showText) {
		// The open popup is closed before reloading; the title is rewritten only when the tab
		// index is found and the text differs.
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		isChangeParams = true;
		loadDataList(loadParams());
	}

	private int getPosition(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Matches by reference rather than equals, so only the exact view instances added to
			// mViewArray are found; anything else gives -1.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 收起popup列表或多级联动
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}

	@Override
	public void finishData(String tag, Object object) {
		// Only the "welfare" tag is handled and other tags are ignored. With three welfare beans,
		// the menu gets a 3x2 array of name and id strings.
		if ("welfare".equals(tag)) {
			ArrayList<NameIdBean> beans = (ArrayList<NameIdBean>) object;
			if (beans != null) {
				String[][] money = new String[beans.size()][2];
				for (int i = 0; i < beans.size(); i++) {
					money[i][0] = beans.get(i).getName();
					money[i][1] = String.valueOf(beans.get(i).getId());
				}
				viewWelfare.init(money);
			}
		}
	}

}
