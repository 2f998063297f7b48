/*
 * Edits an existing full-time résumé by prefilling the AddResumeFull form. After super.onCreate,
 * loadDetailsData posts the id and isModify flag to the résumé details endpoint and converts the
 * JSON reply to a ResumeBean. loadDetails writes it into the inherited inputs. Coded values such
 * as study, work years and salary show a readable name from Tools while the raw code goes into the
 * view's tag. A sex value of 1 checks the first radio button and any other value checks the
 * second. Stored pictures are then fetched one task each, and every callback extends allPicPath
 * and replaces the adapter.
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

import yun.add.AddResumeFull;
import yun.addimg.ScanPicAdapter;
import yun.bean.ResumeBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：全职简历修改
 * 主要逻辑：继承自发布简历界面，通过网络请求数据，再去赋值
 */
public class ModifyResumeFull extends AddResumeFull {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the request so the inherited views exist when the callback fills them.
		super.onCreate(savedInstanceState);
		
		//网络请求全职人员用户详情
		loadDetailsData();
	}
	
	/**
	 * 网络请求简历详情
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
			// The visible text comes from Tools.getStudyName while the tag keeps the raw code, so
			// both must be set from the same value.
			edit_study.setTag(bean.getStudy());
			edit_office.setText(bean.getJobName());
			// Two keyed tags store both job category ids on one view: R.id.first holds the big id
			// and R.id.second the small id.
			edit_office.setTag(R.id.first, bean.getBigId());
			edit_office.setTag(R.id.second, bean.getSmallId());
			edit_address.setText(bean.getWordArea());
			edit_selfDescription.setText(bean.getSelfDescription());
			edit_workYear.setText(Tools.getworkYearName(bean.getWorkYear()));
			edit_workYear.setTag(bean.getWorkYear());
			// Salary follows the same pattern as study and work years: a display name in the text,
			// the id in the tag.
			edit_money.setText(Tools.getMoneyName(bean.getMoneyId()));
			edit_money.setTag(bean.getMoneyId());
			edit_yearMonth.setText(bean.getYearMonth());
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// "x/y/p.jpg" gives "p.jpg", the name joined to ConfigManager.path for the
						// local copy.
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								// Only the path is kept, so the bitmap from the task is recycled
								// right away.
								result.second.recycle();
							}
							
							//修改全职人员界面设置图片
							allPicPath.add(tempPath[0][0]);
							// Every completion creates a new adapter over the growing list,
							// passing just this picture's path pair.
							scanPicAdapter = new ScanPicAdapter(ModifyResumeFull.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
