/*
 * Prefills the part-time résumé form from AddResumePart so an existing entry can be edited.
 * onCreate defers to the parent and then calls loadDetailsData. loadDetailsData posts the id with
 * isModify to the résumé details endpoint and turns the reply into a ResumeBean for loadDetails. A
 * sex value of 1 checks the first radio button and any other value checks the second. Each stored
 * picture is then loaded on its own task, whose callback adds a local path to the shared
 * allPicPath list and resets the strip's adapter.
 */
package yun.modify;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;
import task.GetIconTask;

import util.ConfigManager;

import yun.add.AddResumePart;
import yun.addimg.ScanPicAdapter;
import yun.bean.ResumeBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：兼职人员信息界面
 * 主要逻辑：继承自发布兼职人员信息界面，通过网络请求数据，再去赋值
 */
public class ModifyResumePart extends AddResumePart {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, since the network callback writes into views set up by the parent.
		super.onCreate(savedInstanceState);
		
		//网络请求兼职人员信息详情
		loadDetailsData();
	}
	
	/**
	 * 兼职人员信息详情
	 */
	private void loadDetailsData(){
		if(!checkNet()){
			return;
		}
		//网络请求详情数据
		final String[] params = {Tools.getUrl("/pro_5/resume_details.php"),"id," + rootBundle.getInt("infoId"),"isModify,1"};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> result) {
				// The dialog is dismissed before parsing, so a null bean leaves the form as the
				// parent built it.
				Progress.onfinishDialog();
				ResumeBean bean = ParmsJson.stringToGson(result.second, new TypeToken<ResumeBean>() {}.getType());
				loadDetails(bean);
			}
		}, this).execute(params);
	}
	
	/**
	 * 加载数据
	 * @param bean
	 */
	private void loadDetails(ResumeBean bean){
		if(bean!=null){
			edit_name.setText(bean.getName());
			//性别
			if(bean.getSex()==1){
				((RadioButton)findViewById(R.id.radio0)).setChecked(true);
			}else {
				((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			}
			edit_phone.setText(bean.getPhone());
			edit_study.setText(Tools.getStudyName(bean.getStudy()));
			edit_study.setTag(bean.getStudy());
			// Unlike ModifyResumeFull, a single untagged-key setTag stores only the big category
			// id.
			edit_office.setTag(bean.getBigId());
			edit_office.setText(bean.getJobName());
			edit_address.setText(bean.getWordArea());
			// Salary is shown as the raw text from the bean, with no id tag or Tools lookup.
			edit_money.setText(bean.getMoney());
			edit_selfDescription.setText(bean.getSelfDescription());
			edit_yearMonth.setText(bean.getYearMonth());
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// Takes the last path segment, e.g. "img/p.jpg" becomes "p.jpg", for the
						// local path under ConfigManager.path.
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								// The bitmap is not displayed from here, so it is recycled
								// immediately.
								result.second.recycle();
							}
							
							//修改兼职人员界面设置图片
							allPicPath.add(tempPath[0][0]);
							// A fresh adapter wraps the whole list each time, with only this
							// picture's path pair as its second argument.
							scanPicAdapter = new ScanPicAdapter(ModifyResumePart.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
