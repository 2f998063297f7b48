/*
 * Lets an existing convenience-store entry be edited by prefilling the AddStore form. onCreate
 * first runs the parent's setup and then calls loadDetailsData. loadDetailsData posts the record
 * id with isModify to the store details endpoint and parses the reply into an SDtilBean.
 * loadDetails copies the coordinates into the inherited latLnt array, fills the text fields and
 * category, then starts one image task per stored picture. Each task's callback appends to
 * allPicPath and replaces the strip's adapter.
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

import yun.add.AddStore;
import yun.addimg.ScanPicAdapter;
import yun.bean.SDtilBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：修改便民店
 * 主要逻辑：继承自发布便民店界面，通过网络请求数据，再去赋值
 */
public class ModifyStore extends AddStore {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the request so latLnt, tempStr and the views are in place.
		super.onCreate(savedInstanceState);
		
		//网络请求便民用户详情
		loadDetailsData();
	}
	
	/**
	 * 网络请求便民用户详情
	 */
	private void loadDetailsData(){
		if(!checkNet()){
			return;
		}
		//网络请求详情数据
		final String[] params = {Tools.getUrl("/convenience/store_details.php"),"id," + rootBundle.getInt("infoId"),"isModify,1"};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> result) {
				Progress.onfinishDialog();
				SDtilBean sDtilBean = ParmsJson.stringToGson(result.second, new TypeToken<SDtilBean>() {}.getType());
				loadDetails(sDtilBean);
			}
		}, this).execute(params);
	}
	
	/**
	 * 加载数据
	 * @param bean
	 */
	private void loadDetails(SDtilBean bean){
		if(bean!=null){
			// Index 0 holds latitude and index 1 longitude.
			latLnt[0] = bean.getLat();
			latLnt[1] = bean.getLng();
			edit_classId.setTag(bean.getClassId());
			// The category text is the inherited tempStr, a dash, then the class name, while the
			// tag keeps the class id.
			edit_classId.setText(tempStr + "-" + bean.getClassName());
			edit_name.setText(bean.getName());
			edit_address.setText(bean.getAddress());
			edit_phone.setText(bean.getPhone());
			edit_link.setText(bean.getLink());
			edit_project.setText(bean.getProject());
			edit_introduce.setText(bean.getIntroduce());
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// The last slash segment, e.g. "s/b.jpg" gives "b.jpg", is appended to
						// ConfigManager.path.
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								// The bitmap is recycled because only the path is kept.
								result.second.recycle();
							}
							
							//修改便民店界面设置图片
							allPicPath.add(tempPath[0][0]);
							// A new adapter is built over the growing list on each completion.
							scanPicAdapter = new ScanPicAdapter(ModifyStore.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
