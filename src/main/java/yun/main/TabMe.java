/*
 * Builds the profile tab: TabMe hosts TabMeFragment, which on creation wires the row clicks, sets
 * up pull-to-refresh and requests the member profile by POST. The reply is parsed into a
 * MemberInfoBean and drawn by showMyInfo. showMyInfo also writes phone, category and store id
 * through Tools.insertXml and decides whether the store row is shown and clickable. onClick reads
 * those stored values back when the store row is tapped. The exit button clears the login values
 * and switches the host's tab to the login fragment. Pull-to-refresh and any message to the
 * "updateHead" Handler both rerun the same profile request.
 */
package yun.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.util.Pair;

import cn.tordevio.pulltorefresh.library.PullToRefreshBase;
import cn.tordevio.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;

import yun.bean.MemberInfoBean;
import yun.common.BaseFragment;
import yun.common.LoadUrlPage;
import yun.common.MyFragmentActivity;
import yun.details.StoreDetails;
import yun.member.KeepList;
import yun.member.LotteryList;
import yun.member.MemberInfo;
import yun.member.PostsTabHost;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.CircleImageView;

/**
 * Supplies TabMeFragment as this screen's content through getFragment.
 */
public class TabMe extends MyFragmentActivity {
	@Override
	public Fragment getFragment() {
		return new TabMeFragment();
	}

	public static class TabMeFragment extends BaseFragment implements
			OnClickListener {
		PullToRefreshScrollView scroll_me;
		/**
		 * Holds only the latest profile request, because each getMemberInfo call overwrites it, so
		 * onDestroyView can close just that one.
		 */
		MyCloseable closeable = null;

		@Override
		public int getSourseView() {
			return R.layout.fragment_me;
		}

		@Override
		public void createData() {
			scroll_me = (PullToRefreshScrollView) mainView
					.findViewById(R.id.scroll_me);
			// layout_mystore is not wired here; showMyInfo attaches its listener only when the
			// member holds one of powers 1 to 5, so its onClick case cannot fire before a profile
			// reply arrives.
			mainView.findViewById(R.id.bt_exit).setOnClickListener(this);
			mainView.findViewById(R.id.layout_myPosts).setOnClickListener(this);
			mainView.findViewById(R.id.layout_mykeep).setOnClickListener(this);
			mainView.findViewById(R.id.layout_aboutUs).setOnClickListener(this);
			mainView.findViewById(R.id.go_memberInfo).setOnClickListener(this);
			mainView.findViewById(R.id.layout_myReward).setOnClickListener(this);
			setScrollView();
			getMemberInfo();
            // The Handler given under the key "updateHead" refetches the whole profile on any
            // message and ignores the message's content.
            MG.getMg().setHandler("updateHead",new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    getMemberInfo();
                }
            });
		}

		@SuppressLint("NewApi")
		private void setScrollView() {
			scroll_me
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// Pull-to-refresh reloads the profile and ends the refresh at once, so
							// the spinner never waits for data.
							checkNet();
							getMemberInfo();
							scroll_me.onRefreshComplete();
						}
					});
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.go_memberInfo:
				intent = new Intent(getActivity(), MemberInfo.class);
				bundle.putString("title", "个人信息");
				getActivity().startActivity(intent.putExtras(bundle));
				break;
			case R.id.layout_myPosts:
				intent = new Intent(getActivity(), PostsTabHost.class);
				bundle.putString("title", getString(R.string.myPosts));
				bundle.putInt("type", 1);
				getActivity().startActivity(intent.putExtras(bundle));
				break;
			case R.id.layout_mykeep:
				intent = new Intent(getActivity(), KeepList.class);
				bundle.putString("title", getString(R.string.myKeep));
				getActivity().startActivity(intent.putExtras(bundle));
				break;
			case R.id.layout_myReward:
				intent = new Intent(getActivity(), LotteryList.class);
				bundle.putString("title", "我的奖品");
				getActivity().startActivity(intent.putExtras(bundle));
				break;
			case R.id.layout_mystore:
				// The store opens only when the stored storeId is neither empty nor "0". For
				// example, "0" or "" shows the no-store message, while "15" opens StoreDetails
				// with id 15 and the stored category as module. Both values come from the last
				// showMyInfo call.
				if (!"0".equals(Tools.getXml("storeId"))&&!TextUtils.isEmpty(Tools.getXml("storeId"))) {
					intent = new Intent(getActivity(), StoreDetails.class);
					bundle.putInt("module",
							Integer.valueOf(Tools.getXml("category")));
					bundle.putBoolean("isSelfStore", true);
					bundle.putInt("id",
							Integer.valueOf(Tools.getXml("storeId")));
					bundle.putString("title", "我的店铺");
					getActivity().startActivity(intent.putExtras(bundle));
				} else {
					Tools.ShowByStr(getActivity(), "您暂时无店铺信息！");
				}
				break;
			case R.id.layout_aboutUs:
				intent = new Intent(getActivity(), LoadUrlPage.class);
				bundle.putString("url",
						Tools.getUrl("/member_info/aboutus.html"));
				bundle.putString("title", "关于掌好生活");
				getActivity().startActivity(intent.putExtras(bundle));
				break;
			// Logging out clears the stored phone, powers, identity and userId, and also blanks
			// userId in the private "myAccount" preferences, so both stores agree.
			case R.id.bt_exit:
				MG.getMg().setUserId(null);
				MG.getMg().setIsLogIn(false);
				Tools.insertXml("myPhone", "");
				Tools.insertXml("powers", "");
				Tools.insertXml("identity", "");
				Tools.insertXml("userId", "");
				SharedPreferences share = getActivity().getSharedPreferences(
						"myAccount", Context.MODE_PRIVATE);
				share.edit().putString("userId", "").commit();
				// The cast requires the hosting activity to be Main, since its tab host is used to
				// jump to the login tab.
				FragmentTabHost mTabHost = ((Main) getActivity()).mTabHost;
				mTabHost.setCurrentTabByTag(LoginActivity.LoginFragment.class
						.getCanonicalName());
				// Dropping mainView makes showMyInfo ignore a profile reply that still arrives.
				mainView = null;
				break;
			}
		}

		final void getMemberInfo() {
			// The first element is the endpoint URL; the second packs the field name and value
			// joined by a comma, the same form TabSearch uses for cityName.
			String[] params = new String[2];
			params[0] = Tools.getUrl("/member_info/myInfo.php");
			params[1] = "userId," + MG.getMg().getUserId_2();
			closeable = (MyCloseable) new GetDataByPostTask(
					new Callback<Pair<String, String>>() {

						@Override
						public void onFinish(Pair<String, String> t) {
							// The body in t.second is parsed into a MemberInfoBean; a null result
							// is passed on and ignored by showMyInfo.
							MemberInfoBean bean = ParmsJson
									.stringToGson(t.second,
											new TypeToken<MemberInfoBean>() {
											}.getType());
							showMyInfo(bean);
						}
					}, getActivity()).execute(params);
		}

		/**
		 * 展示个人信息
		 */
		final void showMyInfo(MemberInfoBean bean) {
			// Skips drawing when parsing failed or when the view was dropped on logout.
			if (bean != null && mainView != null) {
				CircleImageView img_head = (CircleImageView) mainView
						.findViewById(R.id.img_head);
				TextView text_name = (TextView) mainView
						.findViewById(R.id.text_name);
				TextView text_phone = (TextView) mainView
						.findViewById(R.id.text_phone);
				TextView text_verify = (TextView) mainView
						.findViewById(R.id.text_verify);
				imgSort.loadImageViews(bean.getSmallPic(), img_head, false);
				text_name.setText(bean.getName());
				text_phone.setText(bean.getPhone());
				// Identity 1, 2 and 3 get the red verified labels for person, merchant and
				// company. Any other value, such as 0, falls to the not-verified label.
				if (1 == bean.getIdentity()) {
					text_verify.setTextColor(Color.parseColor("#DA2632"));
					text_verify.setText("个人已认证");
				} else if (2 == bean.getIdentity()) {
					text_verify.setTextColor(Color.parseColor("#DA2632"));
					text_verify.setText("商家已认证");
				} else if (3 == bean.getIdentity()) {
					text_verify.setTextColor(Color.parseColor("#DA2632"));
					text_verify.setText("企业已认证");
				} else {
					text_verify.setText("未实名认证");
				}
				// These stored values are what onClick reads for the store row, so a fresh profile
				// also refreshes the store id and category used there.
				Tools.insertXml("myPhone", bean.getPhone());
				Tools.insertXml("category",
						String.valueOf(bean.getCategory()));
				Tools.insertXml("storeId",
						String.valueOf(bean.getStoreId()));
				// The modules string is split on ";" and stored before the power checks below run,
				// so those checks follow the order set here.
				MG.getMg().setPOWERS(
						Tools.strToArray(bean.getModules(), ";"));
				// Holding any of powers 1 to 5 shows the store row and makes it clickable. With
				// none of them, the row is hidden, and its listener is never attached in this
				// call.
				if (Tools.checkIsPower(1) || Tools.checkIsPower(2)
						|| Tools.checkIsPower(3) || Tools.checkIsPower(4)
						|| Tools.checkIsPower(5)) {
					mainView.findViewById(R.id.layout_mystore)
							.setOnClickListener(this);
					mainView.findViewById(R.id.layout_mystore).setVisibility(
							View.VISIBLE);
				} else {
					mainView.findViewById(R.id.layout_mystore).setVisibility(
							View.GONE);
				}
			}
		}
		
		@Override
		public void onDestroyView() {
			// Closes the pending profile request, if any, before the view goes away.
			if(closeable!=null){
				closeable.close();
			}
			super.onDestroyView();
		}

	}
}
