/*
 * Lets the user set a new password after the find-password step. It checks that both fields are
 * filled and equal and that checkNet passes. It then takes the request array passed in under
 * "params", replaces entry 2 with an MD5 hash of the new password, and posts it. When the server
 * reports state 0, it closes itself and every FindPwActivity and ResetPwActivity held in MG's
 * activity list.
 */
package yun.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import util.OnlyYouHelpMe;
import yun.util.ParmsJson;

import yun.bean.BaseBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.Tools;

public class ResetPwActivity extends BaseActivity{
	
	private EditText edit_pw, edit_repw;
	
	@Override
	public int getSourseView()
	{
		return R.layout.reset_pw;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intView();
	}
	private void intView(){
		edit_pw = (EditText) findViewById(R.id.edit_pw);
		edit_repw = (EditText) findViewById(R.id.edit_repw);
	}
	public void onclick_summit(View v){
		
		if(TextUtils.isEmpty(edit_pw.getText()))
		{
			Tools.ShowById(this, R.string.register_pw);
		}else if(TextUtils.isEmpty(edit_repw.getText()))
		{
			Tools.ShowById(this, R.string.register_repw);
		}else if(!edit_repw.getText().toString().equals(edit_pw.getText().toString()))
		{
			Tools.ShowById(this, R.string.register_difressence);
		}else if(checkNet()){
			String pwd = edit_repw.getText().toString();
			// The caller must supply this array with at least three entries; without "params" the
			// tap does nothing, and a shorter array makes the assignment throw
			// ArrayIndexOutOfBoundsException.
			String[] params = rootBundle.getStringArray("params");
			if(params == null){
				return;
			}
			params[2] = "newPwd," + OnlyYouHelpMe.MD5(pwd);
	        Progress.onCreateDialog(R.string.progress_register);
	        new GetDataByPostTask(new Callback<Pair<String,String>>() {
				@Override
				public void onFinish(Pair<String, String> result) {

					Progress.onfinishDialog();
					BaseBean beans = ParmsJson.stringToGson(result.second,
							new TypeToken<BaseBean>() {}.getType());
					if (beans != null) {
						if(beans.getState() == 0){
							finish();
							// Activities are matched by local class name, so both the
							// find-password screen and any open reset screen, this one included,
							// are finished.
							for(int i=0; i<MG.getMg().mList.size(); i++){
								String className = MG.getMg().mList.get(i).getLocalClassName();
								if(className.equals("yun.member.FindPwActivity")){
									MG.getMg().mList.get(i).finish();
								}
								if(className.equals("yun.member.ResetPwActivity")){
									MG.getMg().mList.get(i).finish();
								}
							}
						}
						Tools.ShowByStr(ResetPwActivity.this, beans.getInfo());
					}
					
				}
			}, this).execute(params);
		}
		
	}

}
