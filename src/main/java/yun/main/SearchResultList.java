/*
 * Lists search results for a keyword in the current city through BaseListActivity: loadParams
 * gives the request, parmsJson turns its response body into beans, and loadAdapter shows them.
 */
package yun.main;

import android.util.Pair;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import yun.adapter.SearchResultAdapter;
import yun.bean.PostStateBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SearchResultList extends BaseListActivity<PostStateBean,SearchResultAdapter> {

	@Override
	public String[] loadParams() {
		// The first element is the URL; each later one is a "name,value" pair, here cityId and the
		// keyWord extra.
		String url[] = { Tools.getUrl("/search_list.php"), "cityId," + Account.getCityId(), "keyWord," + rootBundle.getString("keyWord") };
		return url;
	}

	@Override
	public void loadAdapter(ListView listview) {
		Boolean isFirstLoadAdapter = false;  
		// The adapter is created once over beanLists with false passed to setListView; every later
		// load reuses it and passes true.
		if (adapter == null) {
			adapter = new SearchResultAdapter(this, beanLists);              
			isFirstLoadAdapter = false;
		} else { 
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 120);
		adapter.setListView(listview,isFirstLoadAdapter);
	}

	@Override
	public LinkedList<PostStateBean>  parmsJson(Pair<String, String> t) {
		LinkedList<PostStateBean> beans = ParmsJson.stringToGson(t.second, new TypeToken<LinkedList<PostStateBean>>() {
		}.getType());
		return beans;
	}
}
