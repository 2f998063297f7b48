/*
 * Lists hotel entries for the current city, adding the device position to the query when one is
 * known, with a banner for location 6 and a publish button. The setup runs in childOncreate, a
 * hook of the base list activity, rather than in onCreate. Publishing needs a login and permission
 * level 5 and opens the entry screen with both tag and module set to 5. The base list activity
 * fetches, parses and binds the entries through loadParams, parmsJson and loadAdapter.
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

import yun.adapter.HotelsAdapter;
import yun.add.AddStore;
import yun.bean.SDtilBean;
import yun.common.Account;
import yun.common.BaseListActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 酒店信息
 *
 */
public class HotelsList extends BaseListActivity<SDtilBean,HotelsAdapter> {
	@Override
	public void childOncreate() {
		text_right.setBackground(getResources().getDrawable(R.drawable.bt_publish));
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked before permission, so a guest is sent to the login screen
				// first.
				if (!Tools.checkIsLogin()) {
					startActivity(new Intent(HotelsList.this,LoginActivity.class));
					return;
				}
				if (!Tools.checkIsPower(5)) {
					Tools.showExplanation(HotelsList.this, "您需要经过商家认证才能发布此类信息!");
					return;
				}
				/**
				 * 发布酒店信息
				 */
				Intent intent = new Intent(HotelsList.this, AddStore.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 5);
				bundle.putInt("module", 5);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void getWhellADV(String... params) {
		// The incoming params are ignored; the banner always asks for location 6 in the current
		// city, with no class id.
		super.getWhellADV(Tools.getUrl("/adv/home_adv.php"), 
				"cityId," + Account.getCityId(),
				"location,6");
	}

	@Override
	public String[] loadParams() {
		String str = null;
		if (MG.getMg().getPoiLocation() != null) {
			str = "lat," + MG.getMg().getPoiLocation().getLatitude();
			String str1 = "lng," + MG.getMg().getPoiLocation().getLongitude();
			
			// With a known position the request carries five entries: URL, city, tag 5, latitude
			// and longitude.
			return new String[] {
					Tools.getUrl("/pro_123/store_list.php"),
					"cityId," + Account.getCityId(),
					"tag,5",
					str,
					str1
			};
		}
		// Without a position only the URL, city and tag are sent.
		return new String[]{
				Tools.getUrl("/pro_123/store_list.php"),
				"cityId," + Account.getCityId(),
				"tag,5"
				};
	}

	@Override
	public void loadAdapter(ListView listview) {
		Boolean isFirstLoadAdapter = false;
		if (adapter == null) {
			adapter = new HotelsAdapter(this, beanLists);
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
