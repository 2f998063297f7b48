/*
 * Reuses the full-time job form of AddJobFull to edit an existing posting. After the parent's
 * onCreate, loadDetailsData posts the posting id with a modify flag and closes its dialog when the
 * reply comes. loadDetails fills each field from the parsed JobInfoBean. Fields chosen from lists
 * also store their ids as view tags beside the shown text.
 */
package yun.modify;

import android.os.Bundle;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.add.AddJobFull;
import yun.bean.JobInfoBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ModifyJobFull extends AddJobFull {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDetailsData() ; 
	}
	
	
	/**
	 * 加载详情
	 */
	private void loadDetailsData(){
		if(checkNet()){
			// Here the id is sent as "infoId", e.g. "infoId,42", not "id" as on the house screens.
			String[] getLoadDetails = new String[] { Tools.getUrl("/pro_5/job_details.php"),"infoId,"+rootBundle.getInt("infoId"),"isModify,1"};
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					JobInfoBean jobInfoBean = ParmsJson
							.stringToGson(t.second,
									new TypeToken<JobInfoBean>() {
									}.getType());
					loadDetails(jobInfoBean);
				}
			}, this).execute(getLoadDetails);
		}
	}
	//加载详情数据
	private void loadDetails(JobInfoBean bean){
		if(bean != null){
			edit_title.setText(bean.getTitle()) ; 
			edit_hiring.setText(String.valueOf(bean.getHiring())) ; 
			edit_money.setText(Tools.getMoneyName(bean.getMoneyId())) ; 
			// The text is the display name from Tools.getMoneyName; the tag keeps the numeric
			// money id.
			edit_money.setTag(bean.getMoneyId()) ; 
			edit_study.setText(bean.getDegree()) ; 
			// The two-level category shows as "big-small", e.g. "A" and "B" give "A-B". The two
			// ids are stored under separate tag keys R.id.first and R.id.second.
			edit_office.setText(bean.getBigName()+"-"+bean.getSmallName());
			edit_office.setTag(R.id.first, bean.getBigId());
			edit_office.setTag(R.id.second, bean.getSmallId());
			edit_workAddress.setText(bean.getWorkAddress()) ; 
			edit_describe.setText(bean.getDescribe()) ; 
			edit_companyName.setText(bean.getCompanyName()) ; 
			edit_address.setText(bean.getAddress()) ; 
			edit_link.setText(bean.getLink()) ; 
			edit_phone.setText(bean.getPhone()) ; 
			edit_exp.setText(bean.getExp()) ; 
			
			edit_welfare.setText(bean.getWelfare()) ; 
			// As with money, the welfare text is shown and the welfare id is kept in the tag.
			edit_welfare.setTag(bean.getWelfareId()) ; 
		}
	}
}
