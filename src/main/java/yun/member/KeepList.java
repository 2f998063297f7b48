/*
 * Lists the current user's saved posts. loadParams posts the user id to mykeep.php, parmsJson
 * turns the reply into a LinkedList of PostStateBean, and loadAdapter binds the shared beanLists
 * to the list view.
 */
package yun.member;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import widget.XListView;

import yun.adapter.MyKeepAdapter;
import yun.bean.PostStateBean;
import yun.common.BaseXListActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class KeepList extends BaseXListActivity<PostStateBean, MyKeepAdapter> {

	@Override
	public String[] loadParams() {

		String s[] = new String[] { Tools.getUrl("/member_info/mykeep.php"),
				"userId," + MG.getMg().getUserId_2() };

		return s;
	}

	@Override
	public void loadAdapter(XListView xListView) {
		// The flag is true only when an adapter from an earlier load is reused. The first call
		// creates the adapter over beanLists and passes false.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new MyKeepAdapter(this, beanLists);
		} else {
			isFirstLoadAdapter = true;
		}
		adapter.setListView(xListView, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<PostStateBean> parmsJson(Pair<String, String> t) {
		LinkedList<PostStateBean> beans = ParmsJson.stringToGson(t.second,
				new TypeToken<LinkedList<PostStateBean>>() {
				}.getType());
		return beans;
	}

}
