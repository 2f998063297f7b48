/*
 * Fragment that lists rental houses for the account's city, relying on the shared list base class
 * for loading: loadParams supplies the endpoint and a "cityId,<id>" pair, parmsJson turns the
 * response's second element into a LinkedList of beans via Gson, and loadAdapter binds them.
 */
package yun.pro.house;

import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.HouseRentAdapter;
import yun.bean.HouseSDetilbBean;
import yun.common.Account;
import yun.common.BaseListFragment;
import yun.util.ParmsJson;
import yun.util.Tools;

public class RentHouseList extends
		BaseListFragment<HouseSDetilbBean, HouseRentAdapter> {

	@Override
	public String[] loadParams() {
		String[] params = { Tools.getUrl("/pro_6/house_rent_list.php"),
				"cityId," + Account.getCityId() };
		return params;
	}

	@Override
	public void getWhellADV(String... params) {
		// Ignores the incoming params and always requests the home banner with location 10, where
		// the sale list uses 9.
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,10");
	}

	@Override
	public void loadAdapter(ListView listView) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new HouseRentAdapter(getActivity(), beanLists);
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 83);
		adapter.setListView(listView, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<HouseSDetilbBean> parmsJson(Pair<String, String> t) {
		LinkedList<HouseSDetilbBean> beans = ParmsJson
				.stringToGson(t.second,
						new TypeToken<LinkedList<HouseSDetilbBean>>() {
						}.getType());
		return beans;
	}

}
