/*
 * Loads an existing local activity into the AddActivity publishing form for editing. onCreate
 * builds the parent screen and then calls loadDetailsData. loadDetailsData posts the record id
 * with isModify to the activity details endpoint and parses the reply as an ActivityBean.
 * loadDetails fills the title, introduction and address. It then starts one image task per stored
 * picture, and each callback adds a local path to allPicPath and rebinds the horizontal list.
 */
package yun.modify;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;
import task.GetIconTask;

import util.ConfigManager;

import yun.add.AddActivity;
import yun.addimg.ScanPicAdapter;
import yun.bean.ActivityBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：修改同城活动界面
 * 主要逻辑：继承自发布同城活动界面，通过网络请求数据，再去赋值
 */
public class ModifySameActivity extends AddActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Placed before the request so inherited views are ready for the callback.
		super.onCreate(savedInstanceState);
		
		//网络请求同城活动用户详情
		loadDetailsData();
	}
	
	/**
	 * 网络请求同城活动详情
	 */
	private void loadDetailsData(){
		if(!checkNet()){
			return;
		}
		//网络请求详情数据
		final String[] params = {Tools.getUrl("/remain/sameActivity_detalis.php"),"id," + rootBundle.getInt("infoId"),"isModify,1"};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> result) {
				Progress.onfinishDialog();
				ActivityBean bean = ParmsJson.stringToGson(result.second, new TypeToken<ActivityBean>() {}.getType());
				loadDetails(bean);
			}
		}, this).execute(params);
	}
	
	/**
	 * 加载数据
	 * @param bean
	 */
	private void loadDetails(ActivityBean bean){
		if(bean!=null){
			edit_title.setText(bean.getTitle());
			edit_introduction.setText(bean.getIntroduction());
			edit_address.setText(bean.getAddress());
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// The last slash-separated segment is the file name, e.g. "act/a.jpg"
						// gives "a.jpg".
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								// Only the path is used later, so the bitmap is recycled
								// immediately.
								result.second.recycle();
							}
							
							//修改同城活动界面设置图片
							allPicPath.add(tempPath[0][0]);
							// Each completion rebuilds the adapter over all paths so far, passing
							// this picture's pair.
							scanPicAdapter = new ScanPicAdapter(ModifySameActivity.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
