/*
 * Hosts the login form in a fragment inside MyFragmentActivity. A login posts the user name, and
 * the password passed through OnlyYouHelpMe.MD5, to login.php, then parses the reply into a
 * MemberInfoBean. On state 0 it records the login and user id in the MG singleton, leaves the
 * screen and starts MyInfoTask. The other links open password recovery or registration. Behaviour
 * depends on whether the host activity is yun.main.Main: there the back control is hidden and a
 * successful login switches tabs, while elsewhere both back and success finish the activity.
 */
package yun.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;
import com.umeng.message.UmengRegistrar;

import task.Callback;
import task.GetDataByPostTask;

import util.OnlyYouHelpMe;
import yun.util.ParmsJson;

import yun.bean.MemberInfoBean;
import yun.common.BaseFragment;
import yun.common.MyFragmentActivity;
import yun.member.FindPwActivity;
import yun.member.RegisterActivity;
import yun.task.MyInfoTask;
import yun.task.PushMyToken;
import yun.util.Tools;

public class LoginActivity extends MyFragmentActivity{ 
	
	@Override
	public Fragment getFragment() {
		return new LoginFragment();
	}

	public static class LoginFragment extends BaseFragment implements OnClickListener {
		private EditText edit_userName = null;
		private EditText edit_pwd = null;

		@Override
		public int getSourseView() {
			return R.layout.fragment_login;
		}

		@Override
		public void createData() {
			edit_userName = (EditText) mainView.findViewById(R.id.edit_userName);
			edit_pwd = (EditText) mainView.findViewById(R.id.edit_pwd);
			TextView tbt_forget = (TextView) mainView.findViewById(R.id.tbt_forget);
			TextView tbt_summit = (TextView) mainView.findViewById(R.id.tbt_summit);
			Button bt_login = (Button) mainView.findViewById(R.id.bt_login);
			tbt_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tbt_summit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tbt_forget.setOnClickListener(this);
			tbt_summit.setOnClickListener(this);
			bt_login.setOnClickListener(this);
			// 返回按钮问题
			if (!getActivity().getLocalClassName().equals("yun.main.Main")) {
				mainView.findViewById(R.id.text_left).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			} else {
				mainView.findViewById(R.id.text_left).setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tbt_forget:
				Bundle bundle_1 = new Bundle();
				bundle_1.putString("title", "找回密码");
				getActivity().startActivity(new Intent(getActivity(), FindPwActivity.class).putExtras(bundle_1));
				break;
			case R.id.tbt_summit:
				Bundle bundle = new Bundle();
				bundle.putString("title", "会员注册");
				getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class).putExtras(bundle));
				break;
			case R.id.bt_login:
				loginTask();
				break;
			}
		}

		private void loginTask() {
			// Nothing happens without network; the empty name is checked before the empty
			// password, so only the first missing field is reported.
			if (checkNet()) {
				String temp_userName = edit_userName.getText().toString();
				String temp_pwd = edit_pwd.getText().toString();
				if (TextUtils.isEmpty(edit_userName.getText()))
					Tools.ShowById(getActivity(), R.string.empty_userId);
				else if (TextUtils.isEmpty(edit_pwd.getText()))
					Tools.ShowById(getActivity(), R.string.empty_pw);
				else {
					Progress.onCreateDialog(R.string.progress_login);
					// Parameters after the URL use the "key,value" form.
					String[] params = { Tools.getUrl("/member_info/login.php"), 
							"userName," + temp_userName, "pwd," + OnlyYouHelpMe.MD5(temp_pwd) };
					new GetDataByPostTask(new Callback<Pair<String, String>>() {
						@Override
						public void onFinish(Pair<String, String> t) {
							Progress.onfinishDialog();
							MemberInfoBean beans = ParmsJson.stringToGson(t.second,
									new TypeToken<MemberInfoBean>() {}.getType());
							// A null parse shows nothing; otherwise the server's info text is
							// shown whether or not the login succeeded.
							if (beans != null) {
								// State 0 means success; MG is updated before skipTarget so the
								// next screen already sees the user as logged in.
								if (beans.getState() == 0) {
									MG.getMg().setIsLogIn(true);
									MG.getMg().setUserId(String.valueOf(beans.getUserId()));
									skipTarget();
									new MyInfoTask(getActivity(), String.valueOf(beans.getUserId())).start();
								}
								Tools.ShowByStr(getActivity(), beans.getInfo());
							}
						}
					}, getActivity()).execute(params);
				}
			}
		}

		/**
		 * Registers the push device token with the server when one exists, then leaves the login
		 * view. In Main it closes the keyboard and animates to the tab of Main.classes[3];
		 * elsewhere it closes the keyboard and finishes the activity.
		 */
		final void skipTarget() {
			//上传Device
			String device_token = UmengRegistrar.getRegistrationId(getActivity());
			if(!TextUtils.isEmpty(device_token))
			new PushMyToken(getActivity() , device_token).sendMyToken();
			 Animation in =
	                AnimationUtils.loadAnimation(getActivity(), cn.tordevio.R.anim.in_from_right);
			if (getActivity().getLocalClassName().equals("yun.main.Main")) {
				Tools.closeBoard(getActivity());
				FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(R.id.prize_tabhost);
				mTabHost.setAnimation(in);
				mTabHost.setCurrentTabByTag(Main.classes[3].getCanonicalName());
			} else {
				Tools.closeBoard(getActivity());
				getActivity().finish();
			}
		}

	}

}
