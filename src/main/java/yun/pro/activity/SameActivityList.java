/*
 * Shows the same-activity list for the current city on top of BaseListActivity: loadParams
 * supplies the list URL with the city id, parmsJson turns each response body into ActivityBean
 * objects, and loadAdapter binds them to the ListView. The title-bar right button opens
 * AddActivity only for a logged-in account that passes power check 13.
 */
package yun.pro.activity;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.LinkedList;

import yun.adapter.ActivityAdapter;
import yun.add.AddActivity;
import yun.bean.ActivityBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.main.LoginActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SameActivityList extends BaseListActivity<ActivityBean, ActivityAdapter> {

	@Override
	public void childOncreate() {
		text_right.setBackground(getResources().getDrawable(R.drawable.bt_publish));
		text_center.setText(R.string.sameActivity);
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked before the power check, so a guest is sent to LoginActivity
				// instead of seeing the certification notice.
				if (!Tools.checkIsLogin()) {
					startActivity(new Intent(SameActivityList.this, LoginActivity.class));
					return;
				}
				if (!Tools.checkIsPower(13)) {
					Tools.showExplanation(SameActivityList.this, "您需要经过个人认证才能发布此类信息!");
					return;
				}
				Intent intent = new Intent(SameActivityList.this, AddActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void getWhellADV(String... params) {
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location,13");
	}

	@Override
	public String[] loadParams() {
		String[] params = new String[] {
				Tools.getUrl("/remain/sameActivity_list.php"),
				"cityId," + Account.getCityId(), //
		};
		return params;
	}

	@Override
	public void loadAdapter(ListView listview) {
		// Stays false when the adapter is created here and becomes true when an existing adapter
		// is reused; the value goes straight to setListView.
		Boolean isFirstLoadAdapter = false;
		if (null == adapter) {
			adapter = new ActivityAdapter(this, beanLists);
		} else {
			isFirstLoadAdapter = true;
		}
		setListViewHeight(beanLists.size(), 120);

		adapter.setListView(listview, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<ActivityBean> parmsJson(Pair<String, String> t) {
		LinkedList<ActivityBean> beans = ParmsJson.stringToGson(t.second, new TypeToken<LinkedList<ActivityBean>>() {
		}.getType());
		return beans;
	}
}
