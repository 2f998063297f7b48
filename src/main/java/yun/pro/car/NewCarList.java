/*
 * Lists new cars for the current city, filtered by store, brand and series, special offer and
 * level through a four-tab ExpandTabView. Store and level choices come from CarStoreTask and
 * CarLevelTask, which report back through finishData to fill those two drop-down views; brand
 * options live inside ViewBrand. Each selection writes its id field, updates the tab title, sets
 * isChangeParams and reloads the list with loadParams, so every request carries all current filter
 * fields. The special tab has no drop-down and triggers its reload from onClick instead.
 */
package yun.pro.car;

import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.LinkedList;

import yun.adapter.CarAdapter;
import yun.bean.CarDetilBean;
import yun.bean.NameIdBean;
import yun.common.Account;
import yun.common.BaseListFragment;
import yun.task.CarLevelTask;
import yun.task.CarStoreTask;
import yun.task.OnFinishDataListener;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.ExpandTabView;
import yun.widget.ViewBrand;
import yun.widget.ViewSingleColumnDrag;

public class NewCarList extends BaseListFragment<CarDetilBean, CarAdapter>//
		implements ExpandTabView.OnButtonClickListener, OnFinishDataListener {

	private ExpandTabView expandTabView;

	private ViewBrand viewBrand;
	private ViewSingleColumnDrag viewStore;
	private ViewSingleColumnDrag viewLevel;
	private View viewSpecial;

	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * These are the filter values sent with each request. While a value is still null, string
	 * concatenation in loadParams puts the text null after the comma.
	 */
	private String storeId = null;
	private String brandId = null;
	private String seriesId = null;
	private String special = null;
	private String levelId = null;

	@Override
	public int getThirdChildViewId() {
		return R.layout.all_button_filter;
	}

	@Override
	public void childOncreate() {

		initView();

		viewStore = new ViewSingleColumnDrag(getActivity());
		viewStore.setDefaultStr("所有商家", "");
		viewBrand = new ViewBrand(getActivity());
		viewSpecial = new View(getActivity());
		viewLevel = new ViewSingleColumnDrag(getActivity());
		viewLevel.setDefaultStr("不限级别", "");

		// The view order must match the title order and the indices used by getPosition and
		// onClick. Position 2 is "special".
		mViewArray.add(viewStore);
		mViewArray.add(viewBrand);
		mViewArray.add(viewSpecial);
		mViewArray.add(viewLevel);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("商家");
		mTextArray.add("品牌");
		mTextArray.add("特价");
		mTextArray.add("级别");

		// Index 2 is marked as having no selection list, which matches the plain View placed
		// there.
		expandTabView.setNoSelectArray(new int[] { 2 });
		expandTabView.setValue(mTextArray, mViewArray);

		initListener();
		// viewStore and viewLevel are created above, so finishData can fill them whenever the
		// tasks answer.
		loadMenuTask();
	}

	private void initView() {
		expandTabView = (ExpandTabView) mainView.findViewById(R.id.expandtab_view);
		expandTabView.setOnButtonClickListener(this);
	}

	// 加载商家和级别
	private void loadMenuTask() {
		CarStoreTask carStoreTask = new CarStoreTask(getActivity());
		carStoreTask.setOnFinishDataListener(this);
		carStoreTask.getData();

		CarLevelTask carLevelTask = new CarLevelTask(getActivity());
		carLevelTask.setOnFinishDataListener(this);
		carLevelTask.getData();
	}

	@Override
	public String[] loadParams() {
		String[] params = new String[] {
				Tools.getUrl("/pro_4/new_car_list.php"),// 车源列表接口
				"brandId," + brandId, //
				"seriesId," + seriesId, //
				"storeId," + storeId, //
				"special," + special, //
				"levelId," + levelId, //
				"cityId," + Account.getCityId(), //
		};
		return params;
	}

	// 加载轮播广告
	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,7");// 新车
	}

	@Override
	public void loadAdapter(ListView listView) {
		Boolean isFirstLoadAdapter = false;
		if (null == adapter) {
			adapter = new CarAdapter(getActivity(), beanLists, 6);// 新车的type为6
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 83);

		adapter.setListView(listView, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<CarDetilBean> parmsJson(Pair<String, String> t) {
		LinkedList<CarDetilBean> beans = ParmsJson.stringToGson(t.second, new TypeToken<LinkedList<CarDetilBean>>() {
		}.getType());
		return beans;
	}

	private void initListener() {
		viewStore.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				storeId = distance;
				onRefresh(viewStore, showText);
			}
		});
		viewBrand.setOnSelectListener(new ViewBrand.OnSelectListener() {
			@Override
			public void getValue(String showText, int groupId, int childId) {
				// Brand and series come from the group and child ids of the picked entry, stored
				// as decimal text.
				brandId = String.valueOf(groupId);
				seriesId = String.valueOf(childId);
				onRefresh(viewBrand, showText);
			}
		});
		viewLevel.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				levelId = String.valueOf(distance);
				onRefresh(viewLevel, showText);
			}
		});
	}

	/**
	 * Calls onPressBack on the tab bar, renames the tab to the chosen text when it differs, then
	 * reloads. The position is -1 only for a view that is not in mViewArray, and in that case the
	 * title is left as it is.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Set before each reload that follows a filter change; onClick uses the same pair.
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
		// The null check guards a pause while expandTabView has not yet been assigned.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}

	@Override
	public void onClick(int selectPosition) {
		// Only the special tab, at position 2, acts here; it sets special to 0 and reloads with
		// the other filters unchanged.
		if (selectPosition == 2) {
			special = "0";
			isChangeParams = true;
			loadDataList(loadParams());
		}
	}

	@Override
	public void finishData(String tag, Object object) {
		// The tag selects which drop-down receives the list. A null list or an unknown tag leaves
		// both views untouched.
		if ("store".equals(tag)) {
			ArrayList<NameIdBean> beans = (ArrayList<NameIdBean>) object;
			if (null != beans) {
				// each row holds name and id
				String[][] array = new String[beans.size()][2];
				for (int i = 0; i < beans.size(); i++) {
					array[i][0] = beans.get(i).getName();
					// Ids are turned into text because the drop-downs take string pairs, so id 12
					// becomes "12".
					array[i][1] = String.valueOf(beans.get(i).getId());
				}
				viewStore.init(array);
			}
		} else if ("level".equals(tag)) {
			ArrayList<NameIdBean> beans = (ArrayList<NameIdBean>) object;
			if (null != beans) {
				String[][] array = new String[beans.size()][2];
				for (int i = 0; i < beans.size(); i++) {
					array[i][0] = beans.get(i).getName();
					array[i][1] = String.valueOf(beans.get(i).getId());
				}
				viewLevel.init(array);
			}
		}
	}
}
