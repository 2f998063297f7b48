/*
 * Reuses the part-time job form of AddJobPart to edit an existing posting. After the parent's
 * onCreate, loadDetailsData posts the posting id with a modify flag to the same endpoint the
 * full-time screen uses. loadDetails then fills the form from the parsed JobInfoBean.
 */
package yun.modify;

import android.os.Bundle;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.add.AddJobPart;
import yun.bean.JobInfoBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ModifyJobPart extends AddJobPart {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDetailsData() ; 
	}
	
	
	/**
	 * 加载详情
	 */
	private void loadDetailsData(){
		// Without a network, no request is sent and the form stays as the parent built it.
		if(checkNet()){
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
			// Only the money name is shown here; no money id is stored as a tag.
			edit_money.setText(Tools.getMoneyName(bean.getMoneyId())) ; 
			edit_study.setText(bean.getDegree()) ; 
			// The category has a single level here: the text is the big name and the plain tag
			// holds the big id, with no keyed tags.
			edit_office.setText(bean.getBigName());
			edit_office.setTag(bean.getBigId());
			edit_workAddress.setText(bean.getWorkAddress()) ; 
			edit_describe.setText(bean.getDescribe()) ; 
			edit_companyName.setText(bean.getCompanyName()) ; 
			edit_address.setText(bean.getAddress()) ; 
			edit_link.setText(bean.getLink()) ; 
			edit_phone.setText(bean.getPhone()) ; 
		}
	}
}
