/*
 * Shows one prize record for the user id from MG and lets the user register for collection.
 * loadDefaultData posts the "id" extra with that user id, and loadViews fills the labels and
 * styles bt_send by state. Only state 1 makes the button clickable; tapping it opens a
 * confirmation dialog. Confirming posts a registration request. On a state-0 reply the record is
 * reloaded through loadDefaultData, so the button is restyled from the new reply, and the
 * "updateLotteryList" handler is messaged.
 */
package yun.details;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.BaseBean;
import yun.bean.LotteryBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.MyDialog;

public class LotteryInfo extends BaseActivity implements OnClickListener {

	@Override
	public int getSourseView() {
		return R.layout.details_lottery_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing id extra is sent as 0.
		loadDefaultData(rootBundle.getInt("id"));
	}
	
	//加载页面
	private void loadDefaultData(int id){
	
		String[] params = {Tools.getUrl("/member_info/lotteryDetails.php"),
				"lotteryId,"+id,"userId,"+MG.getMg().getUserId_2()};
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				LotteryBean bean = ParmsJson.stringToGson(t.second, new TypeToken<LotteryBean>(){}.getType());
				loadViews(bean);
			}
		},this).execute(params);
	}
	//绑定数据
	private void loadViews(LotteryBean bean){
		// A null reply changes nothing, so the views keep their layout defaults.
		if(bean != null){
			TextView text_lotteryName = (TextView) findViewById(R.id.text_lotteryName);
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_provide = (TextView) findViewById(R.id.text_provide);
			Button bt_send = (Button) findViewById(R.id.bt_send);
			text_lotteryName.setText(bean.getLotteryName());
			text_addTheTime.setText(bean.getAddTheTime());
			text_provide.setText(bean.getProvide());
			int type = bean.getState();
			// Example: state 1 shows a red, enabled "去营业厅" button. States 2, 3 and 4 turn it gray
			// and disable it, each with its own label. Any other value leaves the button as laid
			// out.
			if(type == 1){
				bt_send.setText("去营业厅");
				bt_send.setTextColor(Color.parseColor("#ffffff"));
				bt_send.setBackgroundResource(R.drawable.border_red);
				bt_send.setEnabled(true);
				bt_send.setOnClickListener(this);
			}else if(type == 2){
				bt_send.setText("奖品已登记");
				bt_send.setTextColor(Color.parseColor("#000000"));
				bt_send.setBackgroundResource(R.drawable.border_gray);
				bt_send.setEnabled(false);
			}else if(type == 3){
				bt_send.setText("奖品已领取");
				bt_send.setTextColor(Color.parseColor("#000000"));
				bt_send.setBackgroundResource(R.drawable.border_gray);
				bt_send.setEnabled(false);
			}else if(type == 4){
				bt_send.setText("奖品信息已过期");
				bt_send.setTextColor(Color.parseColor("#000000"));
				bt_send.setBackgroundResource(R.drawable.border_gray);
				bt_send.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.bt_send:
			showDialog();
			break;
		}
	}

	//弹出提示对话框
	private void showDialog(){

		final MyDialog dialog = new MyDialog(this,R.layout.dialog_dail_notice);

		TextView text_description = (TextView) dialog.getView().findViewById(R.id.text_description);
		TextView tbt_cancel = (TextView) dialog.getView().findViewById(R.id.tbt_cancel);
		TextView tbt_confirm = (TextView) dialog.getView().findViewById(R.id.tbt_confirm);

		text_description.setText("是否已经到达掌好生活营业厅?");
		tbt_cancel.setText("取消");
		tbt_confirm.setText("已到达");
		dialog.setCancelButton(tbt_cancel);

		tbt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//登记领奖请求
				String[] params = {Tools.getUrl("/member_info/lotteryAddInfo.php"),
						"userId,"+MG.getMg().getUserId_2(),"lotteryId,"+rootBundle.getInt("id")};
				new GetDataByPostTask(new Callback<Pair<String, String>>() {
					@Override
					public void onFinish(Pair<String, String> t) {
						// The dialog is dismissed whatever the reply, including when it does not
						// parse.
						dialog.dismiss();
						BaseBean bean = ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>(){}.getType());
						// For this registration reply, state 0 is treated as success, unlike the
						// record states handled in loadViews.
						if(bean != null&&bean.getState() == 0){

							loadDefaultData(rootBundle.getInt("id"));
							// Message 1 goes to the handler registered under this name. It is sent
							// only after a successful registration, once the reload request has
							// started.
							MG.getMg().getHandler("updateLotteryList").sendEmptyMessage(1);
						}
					}
				},LotteryInfo.this).execute(params);
			}
		});

		dialog.showDialog();
	}
	
	
	




}
