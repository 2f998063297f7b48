/*
 * Shows one full-time job post: onCreate sets content state 0, sets text_center to the job-details
 * title, then posts the id as infoId to a job details endpoint whose JSON reply becomes a
 * JobInfoBean. loadDetails fills the views and wires the phone controls. Tapping bt_phone reveals
 * layout_phone and hides the button when Tools.checkDialPhone allows it, and tapping text_phone
 * dials the number stored in its tag.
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

public class Job_FullTimeDetails extends CommonActivity implements OnClickListener{

	private JobInfoBean bean;
	
	@Override
	public int getSourseView() {
		return R.layout.details_fulljob;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initHead run before the request, so the title and head are set while state
		// 0 shows.
		ShowContent(0);
		initView();
		initHead();
		loadDetailsData();
	}
	
	private void initView(){
		text_center.setText(R.string.jobDetails);
	}
	
	private void loadDetailsData(){
		if(checkNet()){
		String[] params = new String[] { Tools.getUrl("/pro_5/job_details.php"),
				"infoId," + rootBundle.getInt("id")};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String,String>>() {

			@Override
			public void onFinish(Pair<String,String> t) {
				// The dialog closes before parsing, whatever the reply holds.
				Progress.onfinishDialog();
				JobInfoBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<JobInfoBean>() {}.getType());
				loadDetails(bean);
			}
		}, Job_FullTimeDetails.this).execute(params);
		}
	}
	
	private void loadDetails(final JobInfoBean bean){
		// A null bean selects state 2 and skips all view setup.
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
			TextView text_exp = (TextView) findViewById(R.id.text_exp);
			TextView text_describe = (TextView) findViewById(R.id.text_describe);
			TextView text_link = (TextView) findViewById(R.id.text_link);
			TextView text_address = (TextView) findViewById(R.id.text_address);
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_phone = (TextView) findViewById(R.id.text_phone);
			Button bt_phone = (Button) findViewById(R.id.bt_phone);
			
			text_title.setText(bean.getTitle());
			// moneyId is turned into display text by Tools.getMoneyName rather than shown as a
			// number.
			text_money.setText(Tools.getMoneyName(bean.getMoneyId()));
			text_addTheTime.setText(bean.getAddTheTime());
			text_companyName.setText(bean.getCompanyName());
			// String.valueOf makes sure setText gets text.
			text_hiring.setText(String.valueOf(bean.getHiring()));
			text_degree.setText(bean.getDegree());
			text_exp.setText(bean.getExp());
			text_describe.setText(bean.getDescribe());
			text_link.setText(bean.getLink());
			text_workAddress.setText(bean.getWorkAddress());
			text_address.setText(bean.getAddress());
			// With an empty or null phone, text_phone gets no text, tag or listener, so it cannot
			// dial.
			if(!TextUtils.isEmpty(bean.getPhone())){
				text_phone.setText(bean.getPhone());
				text_phone.setTag(bean.getPhone());
				text_phone.setOnClickListener(this);
			}
			
			// bt_phone gets this listener even when there is no phone number.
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
			// Only when checkDialPhone returns true does the number area appear and the button
			// disappear; on false both stay as they are and the fixed message goes to the check.
			if(Tools.checkDialPhone(Job_FullTimeDetails.this,
					"\u60a8\u8fd8\u672a\u7ecf\u8fc7\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8ba4\u8bc1\u540e\u65b9\u53ef\u67e5\u770b\u8054\u7cfb\u65b9\u5f0f")){
				findViewById(R.id.layout_phone).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_phone).setVisibility(View.GONE);
			}
			break;
		case R.id.text_right:
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			// bean is null until a reply has been parsed.
			share(rootBundle.getInt("module"), bean);
			break;
		}
	}
}
