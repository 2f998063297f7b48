/*
 * Lists used cars for the current city, filtered by brand and series, price and age through a
 * three-tab ExpandTabView. Price and age options are built locally from pairs of resource arrays,
 * while brand options live inside ViewBrand. Each selection stores its id, renames the tab to the
 * chosen text, sets isChangeParams and reloads with loadParams, so every request carries all
 * current filter fields.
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
import yun.common.Account;
import yun.common.BaseListFragment;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.ExpandTabView;
import yun.widget.ViewBrand;
import yun.widget.ViewSingleColumnDrag;

public class OldCarList extends BaseListFragment<CarDetilBean, CarAdapter> {

	private ExpandTabView expandTabView;

	private ViewBrand viewBrand;
	private ViewSingleColumnDrag viewPrice;// 价格
	private ViewSingleColumnDrag viewAge;// 车龄

	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * These are the filter ids for each request. A field that is still null reaches loadParams as
	 * the text null after the comma.
	 */
	private String brandId = null;
	private String seriesId = null;
	private String priceId = null;
	private String ageId = null;

	@Override
	public int getThirdChildViewId() {
		return R.layout.all_button_filter;
	}

	@Override
	public void childOncreate() {

		initView();

		viewBrand = new ViewBrand(getActivity());
		viewPrice = new ViewSingleColumnDrag(getActivity());
		viewPrice.setDefaultStr("不限价格", "");
		viewAge = new ViewSingleColumnDrag(getActivity());
		viewAge.setDefaultStr("不限车龄", "");

		// This order fixes the tab positions returned by getPosition: brand 0, price 1, age 2.
		mViewArray.add(viewBrand);
		mViewArray.add(viewPrice);
		mViewArray.add(viewAge);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("品牌");
		mTextArray.add("价格");
		mTextArray.add("车龄");

		expandTabView.setValue(mTextArray, mViewArray);

		initListener();
		loadMenuTask();
	}

	private void initView() {
		// Unlike the new-car list, no button-click listener is registered on this tab bar.
		expandTabView = (ExpandTabView) mainView.findViewById(R.id.expandtab_view);
	}

	// 加载价格和车龄
	private void loadMenuTask() {
		// Both lists are filled from resources right here, so no task callback is needed, unlike
		// the store and level lists of the new-car screen.
		String[][] array = Tools.getNameAndIndex(R.array.carPrice, R.array.carPriceId);
		viewPrice.init(array);

		String[][] arrayAges = Tools.getNameAndIndex(R.array.carAge, R.array.carAgeId);
		viewAge.init(arrayAges);
	}

	@Override
	public String[] loadParams() {
		String[] params = new String[] {
				Tools.getUrl("/pro_4/old_car_list.php"),// 车源列表接口
				"brandId," + brandId, //
				"seriesId," + seriesId, //
				"priceId," + priceId, //
				"ageId," + ageId, //
				"cityId," + Account.getCityId(), //
		};
		return params;
	}

	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,8");// 旧车
	}

	@Override
	public void loadAdapter(ListView listView) {
		// False on first creation and true when the existing adapter is reused; 83 is passed to
		// setListViewHeight together with the item count.
		Boolean isFirstLoadAdapter = false;
		if (null == adapter) {
			adapter = new CarAdapter(getActivity(), beanLists, 7);// 旧车的type为7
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
		viewBrand.setOnSelectListener(new ViewBrand.OnSelectListener() {
			@Override
			public void getValue(String showText, int groupId, int childId) {
				// groupId and childId become decimal text, so 3 and 41 give brandId "3" and
				// seriesId "41".
				brandId = String.valueOf(groupId);
				seriesId = String.valueOf(childId);
				onRefresh(viewBrand, showText);
			}
		});
		viewPrice.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				priceId = String.valueOf(distance);
				onRefresh(viewPrice, showText);
			}
		});
		viewAge.setOnSelectListener(new ViewSingleColumnDrag.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				ageId = String.valueOf(distance);
				onRefresh(viewAge, showText);
			}
		});
	}

	/**
	 * Calls onPressBack, updates the tab title only if the chosen text differs, then reloads.
	 * getPosition returns -1 for a view that is not in mViewArray, and that skips the title
	 * change.
	 */
	private void onRefresh(View view, String showText) {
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
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Calls onPressBack when the fragment pauses; the null check covers a pause before
		// expandTabView is assigned.
		if (expandTabView != null) {
			expandTabView.onPressBack();
		}
	}
}
