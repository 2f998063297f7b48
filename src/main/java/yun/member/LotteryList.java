/*
 * Shows the current user's lottery entries from lotteryList.php. It follows the same cycle as the
 * other list screens: build params, parse the reply into LotteryBean items, bind the adapter.
 * Other code can force a reload by messaging the handler registered under "updateLotteryList",
 * which stays registered until onDestroy.
 */
package yun.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

import widget.XListView;

import yun.adapter.MyLotteryAdapter;
import yun.bean.LotteryBean;
import yun.common.BaseXListActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class LotteryList extends
		BaseXListActivity<LotteryBean, MyLotteryAdapter> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MG.getMg().setHandler("updateLotteryList", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The flag is set first so it is already true when loadDataList runs with freshly
				// built params.
				isChangeParams = true;
				loadDataList(loadParams());
			}
		});
	}

	@Override
	public String[] loadParams() {
		String s[] = new String[] { Tools.getUrl("/member_info/lotteryList.php"),
				"userId," + MG.getMg().getUserId_2() };

		return s;
	}

	@Override
	public void loadAdapter(XListView listView) {
		// Becomes true only on later loads, when the adapter created over beanLists on the first
		// load is reused.
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new MyLotteryAdapter(this, beanLists);
		} else {
			isFirstLoadAdapter = true;
		}
		adapter.setListView(listView, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<LotteryBean> parmsJson(Pair<String, String> t) {
		LinkedList<LotteryBean> beans = ParmsJson.stringToGson(t.second,
				new TypeToken<LinkedList<LotteryBean>>() {
				}.getType());
		return beans;
	}

	@Override
	public void onDestroy() {
		MG.getMg().removeHandler("updateLotteryList");
		super.onDestroy();
	}
}
