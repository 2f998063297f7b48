/*
 * Lists convenience-service entries for one class, chosen by the "id" in the incoming bundle and
 * the current city, with a banner fetched for that class and a publish button in the title bar.
 * Publishing requires a login and permission level 1. The entry screen receives module 1 plus this
 * list's class id and title, so the new entry lands in the same class. The base list activity
 * calls loadParams, parmsJson and loadAdapter to fetch, parse and bind the entries.
 */
package yun.pro.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.LinkedList;

import yun.adapter.ConvenienceAdapter;
import yun.add.AddStore;
import yun.bean.SDtilBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.main.LoginActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 便民信息列表
 */
public class ConvenienceList extends BaseListActivity<SDtilBean,ConvenienceAdapter> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text_right.setBackground(getResources().getDrawable(R.drawable.bt_publish));
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked first, so a guest goes to the login screen and never sees the
				// certification message.
				if (!Tools.checkIsLogin()) {
					startActivity(new Intent(ConvenienceList.this,LoginActivity.class));
					return;
				}
				if (!Tools.checkIsPower(1)) {
					Tools.showExplanation(ConvenienceList.this, "您需要经过商家认证才能发布此类信息!");
					return;
				}
				/**
				 * 发布便民信息
				 *
				 */
				Intent intent = new Intent(ConvenienceList.this, AddStore.class);
				Bundle bundle = new Bundle();
				bundle.putInt("module", 1);
				bundle.putInt("classId", rootBundle.getInt("id"));
				bundle.putString("className", rootBundle.getString("title"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void getWhellADV(String... params) {
		// The incoming params are ignored; the banner request is always built here, with location
		// 2 and this list's class id.
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"), 
				"cityId," + Account.getCityId(),
				"location,2",
				"classId," + rootBundle.getInt("id"));
	}

	@Override
	public String[] loadParams() {
		String[] params = new String[] {
				Tools.getUrl("/convenience/store_list.php"),
				"cityId," + Account.getCityId(),
				"id," + rootBundle.getInt("id")
		};
		return params;
	}

	@Override
	public void loadAdapter(ListView listview) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new ConvenienceAdapter(this, beanLists);
		}else {
			// False on first creation, true on each later load that reuses the adapter.
			isFirstLoadAdapter = true;
		}
		// Recomputed on every load from the current item count, before the list is bound.
		setListViewHeight(beanLists.size(), 83);
		adapter.setListView(listview, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<SDtilBean> parmsJson(Pair<String, String> t) {
		LinkedList<SDtilBean> beans = ParmsJson.stringToGson(t.second,new TypeToken<LinkedList<SDtilBean>>() {}.getType());
		return beans;
	}
}
