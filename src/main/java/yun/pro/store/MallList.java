/*
 * Lists mall entries for the current city under a two-tab filter bar: one tab picks a category
 * loaded from the server, the other picks a star value. Each selection stores its value in
 * categoryId or order, closes the open tab, updates the tab title and reloads the list with
 * isChangeParams set, so loadParams sends the latest filter values plus the device position when
 * one is known. Publishing needs a login and permission level 4 and opens the entry screen with
 * module 4. Setup runs in childOncreate, a hook of the base list activity.
 */
package yun.pro.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.LinkedList;

import yun.adapter.MallAdapter;
import yun.add.AddStore;
import yun.bean.SDtilBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.task.OnFinishDataListener;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.ExpandTabView;
import yun.widget.ViewCategory_IMG;
import yun.widget.ViewSingleColumnDrag;

/**
 * 商城列表
 */
public class MallList extends BaseListActivity<SDtilBean,MallAdapter> implements OnFinishDataListener {
	private ExpandTabView expandTabView;
	private ViewCategory_IMG viewCategory1;
	private ViewSingleColumnDrag viewStar;
	/**
	 * Holds the tab content views in tab order; getPosition searches it by identity to find a
	 * view's tab index.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Both start null and stay null until an option other than "-1" is picked in the matching tab.
	 */
	private String categoryId,order = null;
	
	@Override
	public int getThirdChildViewId() {
		return R.layout.all_button_filter;
	}
	
	@Override
	public void childOncreate(){
		text_right.setBackground(getResources().getDrawable(R.drawable.bt_publish));
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Tools.checkIsLogin()) {
					startActivity(new Intent(MallList.this,LoginActivity.class));
					return;
				}
				// Login is checked before permission, so a guest is sent to the login screen
				// first.
				if (!Tools.checkIsPower(4)) {
					Tools.showExplanation(MallList.this, "您需要经过商家认证才能发布此类信息!");
					return;
				}
				/**
				 * 发布商城信息
				 *
				 */
				Intent intent = new Intent(MallList.this, AddStore.class);

				Bundle bundle = new Bundle();
				bundle.putInt("module", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		
		String[] params = new String[]{
				Tools.getUrl("/pro_123/category_list.php"),
				"cityId," + Account.getCityId(),
				"tag,4"
		};
		// The category view makes its own request for tag 4 categories in this city, under the key
		// "MallCategory".
		viewCategory1 = new ViewCategory_IMG(this, "MallCategory",params);
		viewStar = new ViewSingleColumnDrag(this);
		viewStar.setDefaultStr("不限星级", "");
		mViewArray.add(viewCategory1);
		mViewArray.add(viewStar);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add(getString(R.string.category));
		mTextArray.add(getString(R.string.default_order));
		// Titles and views are paired by index: the category tab first and the star tab second,
		// matching mViewArray.
		expandTabView.setValue(mTextArray, mViewArray);
		initListener();
		loadMenuTask();
	}
	/**
	 * menu加载
	 *
	 */
	private void loadMenuTask() {
		String[] starsNames = getResources().getStringArray(R.array.starsArray);
		String[] starsId = new String[]{"1","2","3","4","5"};
		// Each row holds a name in column 0 and an id in column 1, with starsNames[i] paired to
		// starsId[i], for example the first name with "1".
		String[][] star_list = new String[starsNames.length][starsNames.length];
		for (int i = 0; i < starsNames.length; i++) {
			star_list[i][0] = starsNames[i];
			star_list[i][1] = starsId[i];
			viewStar.init(star_list);
		}
	}

	private void initListener(){
		viewCategory1.setOnSelectListener(new ViewCategory_IMG.OnSelectListener(){
			@Override
			public void getValue(String values, String showText) {
				// The value "-1" clears the category filter by setting it back to null.
				categoryId = "-1".equals(values) ? null : values;
				onRefresh(viewCategory1, showText);
			}
		});
		viewStar.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {
			
			@Override
			public void getValue(String values, String showText) {
				// Likewise "-1" clears the star value stored in order.
				order = "-1".equals(values) ? null : values;
				onRefresh(viewStar, showText);
			}
		});
	}
	private void onRefresh(View view, String showText) {
		// Closes the open tab before the title change and the reload.
		expandTabView.onPressBack();
		int position = getPosition(view);
		// A view not in mViewArray gives -1 and leaves every title unchanged; a title is only
		// rewritten when it differs from the shown text.
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Marks the parameters as changed before the reload that sends the new filter values.
		isChangeParams = true;
		loadDataList(loadParams());
	}
	private int getPosition(View tView) {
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
		// expandTabView is only assigned in childOncreate, so it can still be null here.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}
	
	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"), 
				"cityId," + Account.getCityId(), 
				"location,5");
	}

	@Override
	public String[] loadParams() {
		String str = null, str1 = null;
		if (MG.getMg().getPoiLocation() != null) {
			str = "lat," + MG.getMg().getPoiLocation().getLatitude();
			str1 = "lng," + MG.getMg().getPoiLocation().getLongitude();
			// With a known position, latitude and longitude follow the filter entries; otherwise
			// the same request is sent without them.
			return new String[] {
					Tools.getUrl("/pro_123/store_list.php"),
					"cityId," + Account.getCityId(),
					"tag,4",
					"categoryId," + categoryId,
					"order," + order,
					str,
					str1
			};
		}
		String[] params = new String[] {
				Tools.getUrl("/pro_123/store_list.php"),
				"cityId," + Account.getCityId(),
				"tag,4",
				"categoryId," + categoryId,
				"order," + order
		};
		return params;
	}

	@Override
	public void loadAdapter(ListView listview) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new MallAdapter(this, beanLists);
		}else {
			// False on first creation, true on each later load that reuses the adapter.
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 83);
		adapter.setListView(listview, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<SDtilBean> parmsJson(Pair<String, String> t) {
		LinkedList<SDtilBean> beans = ParmsJson.stringToGson(t.second,new TypeToken<LinkedList<SDtilBean>>() {}.getType());
		return beans;
	}
	
	@Override
	public void finishData(String tag, Object object) {

	}
}
