/*
 * Handles account sign-up: it checks the form fields, sends the details with an MD5 hash of the
 * password to register.php, and closes when the server reports state 0. A separate button asks
 * requestCode.php to text a verification code once the phone number passes a format check, then
 * starts a MyTimer. The countdown reaches the screen through the handler registered as
 * "smsDelayTimer", which sets the button's text and enabled state. That handler is removed in
 * onDestroy, and the agreement link opens the terms page in LoadUrlPage.
 */
package yun.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import util.MyRegExpUtil;
import util.OnlyYouHelpMe;
import yun.util.ParmsJson;

import yun.bean.BaseBean;
import yun.common.BaseActivity;
import yun.common.LoadUrlPage;
import yun.main.MG;
import yun.task.MyTimer;
import yun.util.Tools;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
	private EditText edit_phone, edit_userName, edit_pw, edit_repw, edit_code;
	private CheckBox chekc_agree;
	private TextView bt_requestCode;
	private MyTimer myTimer = null;
	
	@Override
	public int getSourseView()
	{
		return R.layout.register;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intView();
	}
	private void intView(){
		// Built here so that onResume, which runs after onCreate, always has a timer to call
		// checkNeedRun on, even before any code is requested.
		myTimer = new MyTimer();
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_repw = (EditText) findViewById(R.id.edit_repw);
		edit_code = (EditText) findViewById(R.id.edit_code);
		chekc_agree = (CheckBox) findViewById(R.id.chekc_agree);
		bt_requestCode = (TextView)findViewById(R.id.bt_requestCode);
		bt_requestCode.setOnClickListener(this);
		findViewById(R.id.tbt_agreement).setOnClickListener(this);
		((TextView)findViewById(R.id.tbt_agreement)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		// Each message carries a "second" count: 30 shows "30秒" with the button disabled, while 0
		// or below restores the prompt text and enables it again.
		MG.getMg().setHandler("smsDelayTimer", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int second = msg.getData().getInt("second");
				if(bt_requestCode != null){
					if(second > 0){
						bt_requestCode.setText(""+second + "秒");
						bt_requestCode.setEnabled(false);
					}else{
						bt_requestCode.setText("获取验证码");
						bt_requestCode.setEnabled(true);
					}
				}
			}
		});
	}
	/**
	 * The checks run in a fixed order; the first one that fails shows its message and stops, and
	 * the form is sent only when all of them pass.
	 */
	public void onclick_register(View v){
		
		if(TextUtils.isEmpty(edit_phone.getText()))
		{
			Tools.ShowById(this, R.string.register_phone);
		}else if(TextUtils.isEmpty(edit_userName.getText()))
		{
			Tools.ShowById(this, R.string.register_userName);
		}else if(TextUtils.isEmpty(edit_pw.getText()))
		{
			Tools.ShowById(this, R.string.register_pw);
		}else if(TextUtils.isEmpty(edit_repw.getText()))
		{
			Tools.ShowById(this, R.string.register_repw);
		}else if(!edit_repw.getText().toString().equals(edit_pw.getText().toString()))
		{
			Tools.ShowById(this, R.string.register_difressence);
		}else if(TextUtils.isEmpty(edit_code.getText()))
		{
			Tools.ShowById(this, R.string.register_code);
		}else if(!chekc_agree.isChecked()){
			Tools.ShowById(this, R.string.register_agree);
		}
		else
		{
			onclick_registers();
		}
		
	}
	private void onclick_registers(){
		// Sex is sent as 1 when rg0 is checked and as 2 otherwise.
		String[] params = new String[]{
			Tools.getUrl("/member_info/register.php"), 
			"phone," + edit_phone.getText(),
			"name," + edit_userName.getText(),
			"pwd," + OnlyYouHelpMe.MD5(edit_pw.getText().toString()),
			"code," + edit_code.getText(),
			"sex," + (((RadioButton) findViewById(R.id.rg0)).isChecked()?1:2)
        };
        // The dialog stays open until onFinish closes it.
        Progress.onCreateDialog(R.string.progress_register);
        new GetDataByPostTask(new Callback<Pair<String,String>>() {
			@Override
			public void onFinish(Pair<String, String> result) {

				Progress.onfinishDialog();
				BaseBean beans = ParmsJson.stringToGson(result.second,
						new TypeToken<BaseBean>() {}.getType());
				// A response that cannot be parsed gives null and nothing is shown; otherwise the
				// server's message is shown, and state 0 also closes the screen.
				if (beans != null) {
					if(beans.getState() == 0){
						finish();
					}
					Tools.ShowByStr(RegisterActivity.this, beans.getInfo());
				}
				
			}
		}, this).execute(params);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_requestCode:
			// The phone number is checked before any request, so an invalid number makes no
			// network call.
			if(!MyRegExpUtil.checkPhone(String.valueOf(edit_phone.getText()))){
				Tools.ShowByStr(this, "请填入正确的手机号码!");
				return;
			}
			String[] params = new String[]{
					Tools.getUrl("/member_info/requestCode.php"), 
					"phone," + edit_phone.getText()
				};
				
			new GetDataByPostTask(new Callback<Pair<String,String>>() {
						@Override
						public void onFinish(Pair<String, String> result) {
							BaseBean bean = ParmsJson.stringToGson(result.second,
									new TypeToken<BaseBean>() {}.getType());
							if(bean != null){
								Tools.ShowByStr(RegisterActivity.this, bean.getInfo());
								if(bean.getState() == 0){
									// Each successful request replaces the timer, and the new one
									// starts counting at once.
									myTimer = new MyTimer();
									myTimer.runTime();
								}
							}
						}
					}, this).execute(params);
					break;
		case R.id.tbt_agreement:
				onclick_agreement();
				break;
		default:
			break;
		}
		
	}
	public void onclick_agreement(){
		Intent intent = new Intent(this, LoadUrlPage.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", getResources().getString(R.string.register_agreement));
		bundle.putString("url", Tools.getUrl("/member_info/useAgreement.html"));
		bundle.putBoolean("isGet", true);
		startActivity(intent.putExtras(bundle));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		myTimer.checkNeedRun();
	}

	@Override
	protected void onDestroy() {
		MG.getMg().removeHandler("smsDelayTimer");
		super.onDestroy();
	}
}
