/*
 * Lists food or entertainment entries for one category and city, with the kind chosen by the
 * "module" value in the incoming bundle, 2 or 3 as sent by the category screen. The same module is
 * sent as the query tag, picks the banner location and is passed to the adapter.
 */
package yun.pro.store;

import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.EatPlayAdapter;
import yun.bean.SDtilBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 吃喝玩乐信息列表
 *
 */
public class EatPlayList extends BaseListActivity<SDtilBean,EatPlayAdapter> {
	
	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"), 
				"cityId," + Account.getCityId(), 
				"location," + (rootBundle.getInt("module") == 2 ? 3 : 4),
				"classId," + rootBundle.getInt("id"));
	}
	
	@Override
	public String[] loadParams() {
		String[] params = new String[] {
				Tools.getUrl("/pro_123/store_list.php"),
				"cityId," + Account.getCityId(),
				"tag," + rootBundle.getInt("module"),
				"categoryId," + rootBundle.getInt("id")
		};
		return params;
	}

	@Override
	public void loadAdapter(ListView listview) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new EatPlayAdapter(this, beanLists, this.rootBundle.getInt("module"));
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
}
