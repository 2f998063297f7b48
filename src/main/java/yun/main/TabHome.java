/*
 * Home tab: TabHome only supplies TabHomeFragment, which shows a rotating advertisement, a notice
 * line, the current city name and a grid of entries. startTask refreshes the advertisement and the
 * notices, and is called from createData, from a pull on the scroll view and from the "updateCity"
 * handler. The city name opens SelectCity, and two images open the lottery and activity screens.
 */
package yun.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tordevio.pulltorefresh.library.PullToRefreshBase;
import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import view.FixedItemGridView;

import yun.adapter.TabPro;
import yun.bean.NoticeBean;
import yun.common.Account;
import yun.common.BaseFragment;
import yun.common.MyFragmentActivity;
import yun.model.select.SelectCity;
import yun.pro.activity.SameActivityList;
import yun.pro.lottery.LotteryTabHost;
import yun.task.CityTask;
import yun.task.WhellADV;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.AdvertisementView;

/**
 * 首页.
 */
public class TabHome extends MyFragmentActivity {

	@Override
	public Fragment getFragment() {
		return new TabHomeFragment();
	}

	public static class TabHomeFragment extends BaseFragment implements android.view.View.OnClickListener {
		
		//广告轮换播放
		private AdvertisementView advertisementView;

		TextView text_notice;
		
		//左上角城市名称
		private TextView text_left;
		
		PullToRefreshScrollView layout_scroll;

		private WhellADV whellAdv = null;

		@Override
		public int getSourseView() {
			return R.layout.fragment_home;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void createData() {
			text_left = (TextView) mainView.findViewById(R.id.text_left);
			text_notice = (TextView) mainView.findViewById(R.id.text_notice);
			mainView.findViewById(R.id.img_lottery).setOnClickListener(this);
			mainView.findViewById(R.id.img_activity).setOnClickListener(this);
			layout_scroll = (PullToRefreshScrollView) mainView.findViewById(R.id.layout_scroll);
			advertisementView = (AdvertisementView) mainView.findViewById(R.id.adv);
			
			FixedItemGridView grid_pros = (FixedItemGridView) mainView.findViewById(R.id.grid_pros);
			// The grid adapter is built once here; startTask does not reload it.
			TabPro adapter = new TabPro(getActivity());
			adapter.setListView(grid_pros);
			// 开启异步任务
			startTask();
			// 给ScrollView设置下拉刷新
			setScrollView();
			// 选择城市
			setCityClick();
			// 重新设置当前选择城市.
			MG.getMg().setHandler("updateCity", new Handler() {
				// Any message to this handler, registered under "updateCity", reloads through
				// startTask, so the advertisement, notices and city name follow a newly chosen
				// city.
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					startTask();
				}
			});
		}

		/**
		 * ScrollView刷新事件.
		 */
		@SuppressLint("NewApi")
		private void setScrollView() {
			layout_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					startTask();
				}
			});
		}

		final void startTask() {
			if (checkNet()) {
				getWhellADV(); // 首页轮换广告.
				getNoticeTask(); // 获取公告.
			} else {
				// No request will end a pull, so it ends here.
				layout_scroll.onRefreshComplete();
			}
			// Set on every call, online or not, so the label follows Account even without a
			// network.
			text_left.setText(Account.getCityName());
		}

		/**
		 * 点击左上角城市列表.
		 */
		private void setCityClick() {
			CityTask cityTask = new CityTask(getActivity());
			String arr[] = cityTask.getCityArray();
			// The listener is attached unless the array is empty; a null array still gets it.
			if (arr == null || arr.length > 0) {
				mainView.findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), SelectCity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", getStr(R.string.select_city));
						getActivity().startActivity(intent.putExtras(bundle));
					}
				});
			}
		}

		/**
		 * 加载首页的轮换图广告.
		 */
		private void getWhellADV() {
			// Same endpoint the splash screen calls with location,0; here location is 1.
			String url[] = { Tools.getUrl("/adv/home_adv.php"), "cityId," + Account.getCityId(), "location,1" };
			// Each call replaces the field with a new WhellADV, so onDestroy closes only the
			// latest one.
			whellAdv = new WhellADV(getActivity(), advertisementView, url, layout_scroll);
			whellAdv.startTask();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_lottery: // 点击彩票
				getActivity().startActivity(new Intent(getActivity(), LotteryTabHost.class));
				break;
			case R.id.img_activity: // 点击活动
				getActivity().startActivity(new Intent(getActivity(), SameActivityList.class));

			default:
				break;
			}
		}

		/**
		 * 获取公告的任务.
		 */
		private void getNoticeTask() {
			String url[] = { Tools.getUrl("/notice.php"), "cityId," + Account.getCityId() };
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					// Ends the pull on any response, even one that parses to nothing.
					layout_scroll.onRefreshComplete();
					ArrayList<NoticeBean> noticeBeans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<NoticeBean>>() {
					}.getType());
					// A null or empty list leaves the previous notice text in place.
					if (noticeBeans != null && noticeBeans.size() > 0) {
						StringBuilder str = new StringBuilder();
						// Builds one numbered line; for example, notices "A" and "B" give "  1.A
						// 2.B".
						for (int i = 0; i < noticeBeans.size(); i++) {
							str.append("  ");
							str.append(String.valueOf(i + 1));
							str.append(".");
							str.append(noticeBeans.get(i).getContent());
						}
						// The whole line takes the first notice's font colour, parsed by
						// Color.parseColor, for example from "#FF0000".
						String colorStr = noticeBeans.get(0).getFontColor();
						text_notice.setTextColor(Color.parseColor(colorStr));
						text_notice.setText(str);
					}
				}
			}, getActivity()).execute(url);
		}

		@Override
		public void onDestroy() {
			// Closes the advertisement task created by the last getWhellADV call, if one ran.
			if(whellAdv!=null){
				whellAdv.close();
			}
			super.onDestroy();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// 软键盘默认隐藏，就算输入框获得焦点也 不会弹出键盘.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
}
