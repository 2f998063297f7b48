/*
 * Drives password recovery by SMS code. The user requests a code, then submits phone and code, and
 * on success the reset screen opens. Each server call posts a String array whose first element is
 * the URL and whose other elements are "key,value" pairs. The callback parses the reply into a
 * BaseBean and treats state 0 as success; any other state toasts the bean's info text. The request
 * button's countdown is updated through a handler registered under "smsDelayTimer", which
 * onDestroy removes with the same key.
 */
package yun.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import util.MyRegExpUtil;

import yun.bean.BaseBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.task.MyTimer;
import yun.util.ParmsJson;
import yun.util.Tools;

public class FindPwActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_phone, edit_code;
	private TextView bt_requestCode;
	private MyTimer myTimer = null;

	@Override
	public int getSourseView() {
		return R.layout.find_pw;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intView();
	}

	private void intView() {
		// Must exist before onResume, which calls checkNeedRun on it, and before a successful code
		// request starts it.
		myTimer = new MyTimer();
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
		bt_requestCode = (TextView) findViewById(R.id.bt_requestCode);
		bt_requestCode.setOnClickListener(this);

		MG.getMg().setHandler("smsDelayTimer", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The remaining seconds come from the message bundle. For second = 30 the button
				// reads "30秒" and stays disabled; at 0 or below it shows the request label again
				// and is re-enabled.
				int second = msg.getData().getInt("second");
				if (bt_requestCode != null) {
					if (second > 0) {
						bt_requestCode.setText(second + "秒");
						bt_requestCode.setEnabled(false);
					} else {
						bt_requestCode.setText("获取验证码");
						bt_requestCode.setEnabled(true);
					}
				}
			}
		});

	}

	public void onclick_next(View v) {
		// Appending "" turns the Editable into a String. The code field is only checked for
		// emptiness, so its format is left to the server.
		if (!MyRegExpUtil.checkMobile(edit_phone.getText() + ""))
			Tools.ShowById(this, R.string.register_phone);
		else if (TextUtils.isEmpty(edit_code.getText()))
			Tools.ShowById(this, R.string.register_code);
		else {
			String[] params = new String[] {
					Tools.getUrl("/member_info/verifyCode.php"),
					"phone," + edit_phone.getText(),
					"code," + edit_code.getText() };
			new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					BaseBean bean = ParmsJson.stringToGson(t.second,
							new TypeToken<BaseBean>() {
							}.getType());
					// When the parsed bean is null nothing is shown and the user stays on this
					// screen.
					if (bean != null) {
						if (bean.getState() == 0)
							onclick_next2();
						else
							Tools.ShowByStr(FindPwActivity.this, bean.getInfo());
					}
				}
			}, this).execute(params);
		}
	}

	/**
	 * Reached only after verifyCode.php returns state 0. The reset screen gets its title plus a
	 * params array holding the find_pwd.php URL and the verified phone, to post from there.
	 */
	public void onclick_next2() {
		String[] params = new String[3];
		params[0] = Tools.getUrl("/member_info/find_pwd.php");
		params[1] = "phone," + edit_phone.getText();
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.reset_pw));
		bundle.putStringArray("params", params);

		Intent in = new Intent(this, ResetPwActivity.class).putExtras(bundle);
		startActivity(in);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_requestCode:
			if (MyRegExpUtil.checkPhone(String.valueOf(edit_phone.getText()))) {
				String[] params = new String[] {
						Tools.getUrl("/member_info/requestCode.php"),
						"phone," + edit_phone.getText() };
				new GetDataByPostTask(new Callback<Pair<String, String>>() {

					@Override
					public void onFinish(Pair<String, String> t) {
						BaseBean bean = ParmsJson.stringToGson(t.second,
								new TypeToken<BaseBean>() {
								}.getType());
						if (bean != null) {
							// The info text is toasted whatever the state, and only state 0 starts
							// the countdown.
							Tools.ShowByStr(FindPwActivity.this, bean.getInfo());
							if (bean.getState() == 0) {
								// 倒计时
								myTimer.runTime();
							}
						}
					}
				}, this).execute(params);
			} else
				Tools.ShowByStr(this, "请填入正确的手机号码!");
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		myTimer.checkNeedRun();
	}

	@Override
	protected void onDestroy() {
		// The key must match the one used in intView.
		MG.getMg().removeHandler("smsDelayTimer");
		super.onDestroy();
	}
}
