/*
 * Fragment that lists houses for sale in the account's city; it differs from the rental list only
 * in endpoint, adapter and banner location. The base class calls loadParams for the URL and
 * "cityId,<id>" pair, parmsJson to deserialize the response's second element into beans, and
 * loadAdapter to bind them.
 */
package yun.pro.house;

import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.HouseSaleAdapter;
import yun.bean.HouseSDetilbBean;
import yun.common.Account;
import yun.common.BaseListFragment;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SaleHouseList extends
		BaseListFragment<HouseSDetilbBean, HouseSaleAdapter> {

	@Override
	public String[] loadParams() {
		String[] params = { Tools.getUrl("/pro_6/house_sale_list.php"),
				"cityId," + Account.getCityId() };
		return params;
	}

	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,9");
	}

	@Override
	public void loadAdapter(ListView listView) {
		// The adapter is created on the first load only; later loads reuse it, and the flag passed
		// to setListView becomes true.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new HouseSaleAdapter(getActivity(), beanLists);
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
