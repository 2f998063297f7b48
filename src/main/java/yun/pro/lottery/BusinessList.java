/*
 * Fragment listing businesses for the current city through the BaseListFragment flow. loadParams
 * gives the URL and cityId, parmsJson parses the reply into BusinessBean items, and loadAdapter
 * binds beanLists. getWhellADV ignores its arguments and always calls the base with the
 * advertisement URL, the city and location 12.
 */
package yun.pro.lottery;

import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.LotteryBusinessAdapter;
import yun.bean.BusinessBean;
import yun.common.Account;
import yun.common.BaseListFragment;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 商家
 *
 */
public class BusinessList extends BaseListFragment<BusinessBean, LotteryBusinessAdapter> {

	@Override
	public String[] loadParams() {
		String[] params = {Tools.getUrl("/remain/business_list.php"),
				"cityId," + Account.getCityId()};
		return params;
	}

	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,12");
	}

	@Override
	public void loadAdapter(ListView list) {
		// The flag is false on the call that creates the adapter and true on every later call,
		// when the existing adapter is reused.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new LotteryBusinessAdapter(getActivity(),
					beanLists);
			isFirstLoadAdapter = false;
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 200);
		adapter.setListView(list, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<BusinessBean> parmsJson(Pair<String, String> t) {
		LinkedList<BusinessBean> beans = ParmsJson
				.stringToGson(
						t.second,
						new TypeToken<LinkedList<BusinessBean>>() {
						}.getType());
		return beans;
	}

}
