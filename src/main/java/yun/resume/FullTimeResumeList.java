/*
 * Lists full-time resumes beneath four drop-down filters: office, time, education and work years.
 * childOncreate takes smallId from the "id" extra, builds the filter views and their tab titles,
 * then attaches listeners and fills the menus. Each selection writes its filter field and calls
 * onRefresh, which closes the open drop-down, updates the tab title and reloads through
 * loadDataList(loadParams()). parmsJson turns the response into ResumeBean items, and loadAdapter
 * binds them and opens Job_ResumeDetails for the tapped row.
 */
package yun.resume;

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

import yun.adapter.Job_ResumeInfoAdapter;
import yun.bean.ResumeBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.details.Job_ResumeDetails;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.ExpandTabView;
import yun.widget.ViewOffice;
import yun.widget.ViewSingleColumnDrag;

/**
 * @category 招聘信息==全职简历列表
 */
public class FullTimeResumeList extends
		BaseListActivity<ResumeBean, Job_ResumeInfoAdapter> {

	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ExpandTabView expandTabView;
	private ViewSingleColumnDrag viewAddTime, viewWorkYear, viewStudy;
	private ViewOffice viewOffice;
	/**
	 * Filter values stay null until chosen. String concatenation in loadParams then sends the text
	 * "null" for them.
	 */
	private String bigId = null;
	private String smallId = null;
	private String addTime = null;
	private String study = null;
	private String workYear = null;

	@Override
	public int getThirdChildViewId() {
		return R.layout.all_button_filter;
	}

	@Override
	public void childOncreate() {
		super.childOncreate();
		// Bundle.getInt returns 0 when the extra is absent, so smallId would then be "0".
		smallId = String.valueOf(rootBundle.getInt("id"));
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		viewOffice = new ViewOffice(this);
		viewAddTime = new ViewSingleColumnDrag(this);
		viewWorkYear = new ViewSingleColumnDrag(this);
		viewStudy = new ViewSingleColumnDrag(this);

		// Each drop-down starts with a default label whose value is an empty string.
		viewAddTime.setDefaultStr("全部", "");
		viewWorkYear.setDefaultStr("不限", "");
		viewStudy.setDefaultStr("不限", "");

		// The order here must match mTextArray below, because getPosition's index selects the tab
		// title to update.
		mViewArray.add(viewOffice);
		mViewArray.add(viewAddTime);
		mViewArray.add(viewStudy);
		mViewArray.add(viewWorkYear);

		// The first title is the category name passed in, or a fixed label when that extra is
		// empty or absent.
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add(TextUtils.isEmpty(rootBundle.getString("name")) ? "职位"
				: rootBundle.getString("name"));
		mTextArray.add("时间");
		mTextArray.add("学历");
		mTextArray.add("工作年限");

		expandTabView.setValue(mTextArray, mViewArray);

		initListener();
		loadMenuTask();
	}

	private void loadMenuTask() {
		// 加载发布时间
		String[][] addTheTimeArray = new String[][] { { "一个月内", "1" },
				{ "3个月内", "2" }, { "5个月内", "3" } };
		viewAddTime.init(addTheTimeArray);

		// 加载学历
		String[][] studyArray = Tools.getNameAndIndex(R.array.studyArray,
				R.array.studyArrayId);
		viewStudy.init(studyArray);

		// 加载工作年限
		String[][] workYearArray = Tools.getNameAndIndex(R.array.workYearArray,
				R.array.workYearArrayId);
		viewWorkYear.init(workYearArray);
	}

	@Override
	public String[] loadParams() {
		 // After the URL, every entry is a "key,value" string. isfull is fixed at 1, while the
		 // city and user id are read each time the params are built. With addTime "2", the entry
		 // becomes "addTime,2".
		 String[] params = { Tools.getUrl("/pro_5/resume_list.php"),
		 "isfull,1","cityId," + Account.getCityId(), "bigId," + bigId,"smallId," + smallId,"addTime,"+addTime,
		 "study,"+study,"userId,"+MG.getMg().getUserId_2(),"workYear," + workYear };
		return params;
	}

	@Override
	public void loadAdapter(ListView listView) {
		// False when the adapter is created here and true on later loads. The flag is passed to
		// setListView.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new Job_ResumeInfoAdapter(this, beanLists);
			isFirstLoadAdapter = false;
		} else {
			isFirstLoadAdapter = true;
		}
		// Runs on every load, so the height follows the current item count.
		setListViewHeight(beanLists.size(), 95);
		adapter.setListView(listView, isFirstLoadAdapter);
		// 给listView添加监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FullTimeResumeList.this,
						Job_ResumeDetails.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "简历详情");
				// Here position maps straight to a beanLists index, because this list adds no
				// header offset.
				bundle.putInt("id", beanLists.get(position).getId());
				bundle.putInt("isfull", beanLists.get(position).getIsfull());
				startActivity(intent.putExtras(bundle));
			}
		});

	}

	@Override
	public LinkedList<ResumeBean> parmsJson(Pair<String, String> t) {
		LinkedList<ResumeBean> list = ParmsJson.stringToGson(t.second,
				new TypeToken<LinkedList<ResumeBean>>() {
				}.getType());
		return list;
	}


	private void initListener() {
		viewOffice.setOnSelectListener(new ViewOffice.OnSelectListener() {

			@Override
			public void getValue(String showText, int oneId, int twoId) {
				// Both ids are replaced, so an office selection overrides the smallId taken from
				// the extra.
				bigId = String.valueOf(oneId);
				smallId = String.valueOf(twoId);
				onRefresh(viewOffice, showText);
			}
		});
		viewAddTime.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						
						addTime = String.valueOf(distance);
						onRefresh(viewAddTime, showText);
					}
				});
		viewStudy.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						study = String.valueOf(distance);
						onRefresh(viewStudy, showText);
					}
				});
		viewWorkYear.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						
						workYear = String.valueOf(distance);
						onRefresh(viewWorkYear, showText);
					}
				});
	}

	private void onRefresh(View view, String showText) {
		// Closes the open drop-down before the list reloads.
		expandTabView.onPressBack();
		int position = getPosition(view);
		// getPosition returns -1 for a view outside mViewArray. The title is only rewritten when
		// the text differs.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// The changed flag is set before the reload, which uses params rebuilt from the current
		// filter fields.
		isChangeParams = true;
		loadDataList(loadParams());

	}

	private int getPosition(View tView) {
		// Compares by reference and returns the first match.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Guards against the tab view not having been assigned yet by childOncreate.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}
}
