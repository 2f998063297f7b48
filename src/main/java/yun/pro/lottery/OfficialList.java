/*
 * Shows the official lottery for the current city. createData sets up the views, then starts two
 * independent POST requests. One fetches advertisements for location 11 and refreshes the
 * AdvertisementView. The other fetches a LotteryBean, shows its open time, loads its introduction
 * URL into the WebView and stores its id; only then does it attach the click listeners for the two
 * action rows. In onClick, a user who is not logged in goes to LoginActivity. A logged-in user
 * goes to LotteryDetails for this lottery or to the LotteryList of their prizes.
 */
package yun.pro.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import yun.bean.Advertisement;
import yun.bean.LotteryBean;
import yun.common.Account;
import yun.common.BaseFragment;
import yun.details.LotteryDetails;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.member.LotteryList;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.AdvertisementView;

/**
 * 官方抽奖
 *
 */
public class OfficialList extends BaseFragment implements View.OnClickListener {
	private AdvertisementView advertisementView;
	private TextView text_time;
	private WebView webIntroduce;
	/**
	 * Set from the loaded LotteryBean; the rows that read it get listeners only after it is
	 * assigned.
	 */
	private int id;
	/**
	 * Holds the advertisement request task returned by execute, cast to MyCloseable.
	 */
	MyCloseable closeable = null;

	@Override
	public int getSourseView() {
		return R.layout.fg_official;
	}

	@Override
	public void createData() {
		intView();
		getWhellADV();
		loadData();
	}

	private void intView() {
		advertisementView = (AdvertisementView) mainView.findViewById(R.id.adv);
		text_time = (TextView) mainView.findViewById(R.id.text_time);
		webIntroduce = (WebView) mainView.findViewById(R.id.webIntroduce);
		WebSettings setting = webIntroduce.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);
		webIntroduce.setOverScrollMode(View.OVER_SCROLL_NEVER);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(false);
	}

	private void getWhellADV() {
		String[] params = { Tools.getUrl("/adv/home_adv.php"),
				"cityId," + Account.getCityId(), "location," + 11 };
		closeable = (MyCloseable) new GetDataByPostTask(
				new Callback<Pair<String, String>>() {
					@Override
					public void onFinish(Pair<String, String> t) {
						ArrayList<Advertisement> advertisements = ParmsJson
								.stringToGson(
										t.second,
										new TypeToken<ArrayList<Advertisement>>() {
										}.getType());
						// An empty or unparsable reply leaves the adverts already on screen
						// untouched.
						if (advertisements != null && advertisements.size() >= 1) {
							// 释放原来加载的图片
							if (advertisementView.adapter != null)
								advertisementView.adapter.close();
							advertisementView.flush(advertisements, null);
						}

					}
				}, getActivity()).execute(params);
	}

	private void loadData() {
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				LotteryBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<LotteryBean>() {
						}.getType());
				// If the bean is null, no listeners are attached, so the go-to-lottery and record
				// rows do nothing.
				if (bean != null) {
					text_time.setText(bean.getOpenTime());
					webIntroduce.loadUrl(bean.getIntroduction());
					mainView.findViewById(R.id.layout_golottery)
							.setOnClickListener(OfficialList.this);
					mainView.findViewById(R.id.layout_record)
							.setOnClickListener(OfficialList.this);
					id = bean.getId();
				}
			}
		}, getActivity()).execute(
				Tools.getUrl("/remain/lottery_introduce.php"),
				"cityId," + Account.getCityId());
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout_golottery:
			if (!MG.getMg().getIsLogIn()) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), LotteryDetails.class);
				bundle.putString("title", "官方抽奖");
				// Builds a query-style string; for example, lottery id 7 and user id u1 give
				// "lotteryId=7&user=u1&device=1".
				bundle.putString("params", "lotteryId=" + id + "&user="
						+ MG.getMg().getUserId_2() + "&device=1");
				bundle.putString("url",
						Tools.getUrl("/lottery/lucky_detail.php"));
				bundle.putBoolean("isGet", false);
				bundle.putInt("lotteryId", id);
				getActivity().startActivity(intent.putExtras(bundle));
			}
			break;
		case R.id.layout_record:
			// Both branches check login on every tap, so logging in and returning makes the next
			// tap go through.
			if (!MG.getMg().getIsLogIn()) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), LotteryList.class);
				bundle.putString("title", "我的奖品");
				getActivity().startActivity(intent.putExtras(bundle));
			}
			break;
		}
	}
}
