/*
 * Shows one part-time job post: onCreate sets content state 0, wires text_phone and sets a fixed
 * title in initView, runs initHead, then posts the id as infoId to the job details endpoint. The
 * JSON reply becomes a JobInfoBean that loadDetails writes into the views. A bt_phone tap reveals
 * layout_phone when Tools.checkDialPhone allows it, and a text_phone tap dials the number held in
 * its tag.
 */
package yun.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.JobInfoBean;
import yun.common.CommonActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class Job_PartTimeDetails extends CommonActivity implements OnClickListener{

	private JobInfoBean bean;
	
	@Override
	public int getSourseView() {
		return R.layout.details_partjob;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State 0 covers the wait; it stays if checkNet() fails.
		ShowContent(0);
		initView();
		initHead();
		loadDetailsData();
	}
	
	private void initView(){
		// text_phone gets this listener before any data exists, so it is clickable whether or not
		// a number arrives.
		findViewById(R.id.text_phone).setOnClickListener(this);
		text_center.setText("\u804c\u4f4d\u4fe1\u606f");
	}
	
	private void loadDetailsData(){
		if(checkNet()){
		String[] params = new String[] { Tools.getUrl("/pro_5/job_details.php"),
				"infoId," + rootBundle.getInt("id")};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String,String>>() {

			@Override
			public void onFinish(Pair<String,String> t) {
				// Closed before parsing, so the dialog ends even on a bad reply.
				Progress.onfinishDialog();
				JobInfoBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<JobInfoBean>() {}.getType());
				loadDetails(bean);
			}
		}, Job_PartTimeDetails.this).execute(params);
		}
	}
	
	private void loadDetails(final JobInfoBean bean){
		// A null bean selects state 2 and leaves the views empty.
		if(bean==null) ShowContent(2);
		else{
			ShowContent(1);
			this.bean = bean;
			TextView text_title = (TextView) findViewById(R.id.text_title);
			TextView text_companyName = (TextView) findViewById(R.id.text_companyName);
			TextView text_workAddress = (TextView) findViewById(R.id.text_workAddress);
			TextView text_money = (TextView) findViewById(R.id.text_money);
			TextView text_hiring = (TextView) findViewById(R.id.text_hiring);
			TextView text_degree = (TextView) findViewById(R.id.text_degree);
			TextView text_describe = (TextView) findViewById(R.id.text_describe);
			TextView text_link = (TextView) findViewById(R.id.text_link);
			TextView text_address = (TextView) findViewById(R.id.text_address);
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_phone = (TextView) findViewById(R.id.text_phone);
			Button bt_phone = (Button) findViewById(R.id.bt_phone);
			
			text_title.setText(bean.getTitle());
			// Tools.getMoneyName maps moneyId to the salary text.
			text_money.setText(Tools.getMoneyName(bean.getMoneyId()));
			text_addTheTime.setText(bean.getAddTheTime());
			text_companyName.setText(bean.getCompanyName());
			// Converted with String.valueOf so setText receives text.
			text_hiring.setText(String.valueOf(bean.getHiring()));
			text_degree.setText(bean.getDegree());
			text_describe.setText(bean.getDescribe());
			text_link.setText(bean.getLink());
			text_workAddress.setText(bean.getWorkAddress());
			text_address.setText(bean.getAddress());
			// The tag that onClick dials is set only when a phone number is present.
			if(!TextUtils.isEmpty(bean.getPhone())){
				text_phone.setText(bean.getPhone());
				text_phone.setTag(bean.getPhone());
				text_phone.setOnClickListener(this);
			}
			
			bt_phone.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_phone:
			callPhone(""+((TextView)v).getTag());
			break;
		case R.id.bt_phone:
			// On true, layout_phone is shown and bt_phone hidden; on false nothing changes here.
			if(Tools.checkDialPhone(Job_PartTimeDetails.this,
					"\u60a8\u8fd8\u672a\u7ecf\u8fc7\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8ba4\u8bc1\u540e\u65b9\u53ef\u67e5\u770b\u8054\u7cfb\u65b9\u5f0f")){
				findViewById(R.id.layout_phone).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_phone).setVisibility(View.GONE);
			}
			break;
		case R.id.text_right:
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			// Passes null if the details have not loaded.
			share(rootBundle.getInt("module"), bean);
			break;
		}
	}
}
