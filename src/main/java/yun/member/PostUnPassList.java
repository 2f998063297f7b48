/*
 * Lists the user's posts of one type with state 2, read from posts_state.php. The type comes from
 * rootBundle. The list is rebuilt on every onResume, and also whenever the handler keyed
 * "updatePostUnPassList" gets a message. The handler stays registered from onCreate until
 * onDestroy.
 */
package yun.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import widget.XListView;

import yun.adapter.PostStateAdapter;
import yun.bean.PostStateBean;
import yun.common.BaseXListFragment;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class PostUnPassList extends
		BaseXListFragment<PostStateBean, PostStateAdapter> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MG.getMg().setHandler("updatePostUnPassList", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isChangeParams = true;
				loadDataList(loadParams());
			}
		});
	}

	@Override
	public String[] loadParams() {
		// For type 3 the entries are the URL, "userId,<id>", "type,3" and "state,2". Only the
		// state value differs from the passed list.
		String s[] = new String[] {
				Tools.getUrl("/member_info/posts_state.php"),
				"userId," + MG.getMg().getUserId_2(),
				"type," + rootBundle.getInt("type"), "state,2" };

		return s;
	}

	@Override
	public void loadAdapter(XListView listview) {
		// True only when reusing the adapter created over beanLists by an earlier load.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new PostStateAdapter(getActivity(), beanLists);
		} else {
			isFirstLoadAdapter = true;
		}
		adapter.setListView(listview, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<PostStateBean> parmsJson(Pair<String, String> t) {
		LinkedList<PostStateBean> beans = ParmsJson.stringToGson(t.second,
				new TypeToken<LinkedList<PostStateBean>>() {
				}.getType());
		return beans;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the flag before reloading, in the same order as the handler above, so returning to
		// the screen refetches with current params.
		isChangeParams = true;
		loadDataList(loadParams());
	}

	@Override
	public void onDestroy() {
		MG.getMg().removeHandler("updatePostUnPassList");
		super.onDestroy();
	}
}
