/*
 * Shows the list of the user's posts that are in state 1, fetched from the posts_state endpoint as
 * JSON and decoded into PostStateBean items. The list reloads on every resume and whenever any
 * code sends a message to the handler registered under "updatePostWaitPassList". That handler is
 * registered in onCreate and removed in onDestroy under the same key.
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

public class PostWaitPassList extends BaseXListFragment<PostStateBean, PostStateAdapter>{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 更新状态
		MG.getMg().setHandler("updatePostWaitPassList", new Handler(){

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
		// The first entry is the endpoint URL and each later entry is a "name,value" pair; for
		// user id 7 and a bundle type of 2 this gives "userId,7", "type,2" and "state,1".
		String[] params = new String[]{
				Tools.getUrl("/member_info/posts_state.php"),
				"userId," + MG.getMg().getUserId_2(),
				"type," + rootBundle.getInt("type"),
				"state,1"
		};
		return params;
	}

	@Override
	public void loadAdapter(XListView listview) {
		
		// The adapter is built only once; the first call passes false to setListView and later
		// calls reuse the adapter and pass true.
		Boolean isFirstLoadAdapter = false;
		if(adapter == null){
			adapter = new PostStateAdapter(getActivity(), beanLists);
			isFirstLoadAdapter = false;
		}else{
			isFirstLoadAdapter = true;
		}
		adapter.setListView(listview, isFirstLoadAdapter);
		
	}

	@Override
	public LinkedList<PostStateBean> parmsJson(Pair<String, String> result) {
		// The anonymous TypeToken subclass keeps the generic LinkedList type so Gson can build the
		// right element class from the response body in result.second.
		LinkedList<PostStateBean> beans = ParmsJson.stringToGson(result.second, 
				new TypeToken<LinkedList<PostStateBean>>() {}.getType());
		return beans;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		isChangeParams = true;
		loadDataList(loadParams());
	}

	@Override
	public void onDestroy() {
		MG.getMg().removeHandler("updatePostWaitPassList");
		super.onDestroy();
	}
}
