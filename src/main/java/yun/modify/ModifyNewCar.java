/*
 * Turns the new-car publishing form from AddCarNew into an editor for an existing listing. After
 * the parent's onCreate, loadDetailsData posts the "infoId" from rootBundle with isModify set to
 * the car details endpoint, shows a loading dialog, and hands the parsed CarDetilBean to
 * loadDetails. loadDetails copies the fields into the inherited inputs and radio buttons. A
 * transmission or special flag of 0 checks the first button and any other value checks the second.
 * It then starts one image task per stored picture, and each task adds to the shared allPicPath
 * list.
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

import yun.add.AddCarNew;
import yun.addimg.ScanPicAdapter;
import yun.bean.CarDetilBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：修改新车信息界面
 * 主要逻辑：继承自发布新车界面，通过网络请求数据，再去赋值
 */
public class ModifyNewCar extends AddCarNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stays first because the later callbacks write into inherited views.
		super.onCreate(savedInstanceState);
		
		//网络请求新车用户详情
		loadDetailsData();
	}
	
	/**
	 * 网络请求新车用户详情
	 */
	private void loadDetailsData(){
		if(!checkNet()){
			return;
		}
		//网络请求详情数据
		final String[] params = {Tools.getUrl("/pro_4/car_details.php"),"id," + rootBundle.getInt("infoId"),"isModify,1"};
		Progress.onCreateDialog(R.string.loading_data);
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> result) {
				Progress.onfinishDialog();
				CarDetilBean bean = ParmsJson.stringToGson(result.second, new TypeToken<CarDetilBean>() {}.getType());
				loadDetails(bean);
			}
		}, this).execute(params);
	}
	
	/**
	 * 加载数据
	 * @param bean
	 */
	private void loadDetails(CarDetilBean bean){
		if(bean!=null){
			edit_car_type.setText(bean.getBrand() + "-" + bean.getCars() + "-" + bean.getModel());
			// The tag holds the three ids in the same order as the text, e.g. "3;12;45".
			edit_car_type.setTag(bean.getBrandId() + ";" + bean.getCarsId() + ";" + bean.getModelId());
			edit_name.setText(bean.getName());
			edit_price.setText(bean.getPrice());
			edit_color.setText(bean.getColor());
			edit_color.setTag(bean.getColorId());
			//变速方式
			if(bean.getTransmission()==0){  
				((RadioButton)findViewById(R.id.radio0)).setChecked(true);
			}else {
				((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			}
			//是否特价车
			if(bean.getIfSpecial()==0){
				((RadioButton)findViewById(R.id.radio_0)).setChecked(true);
			}else {
				((RadioButton)findViewById(R.id.radio_1)).setChecked(true);
			}
			edit_displacement.setText(bean.getDisplacement());
			edit_place.setText(bean.getPlace());
			edit_phone.setText(bean.getPhone());
			edit_describe.setText(bean.getDescribe());
			edit_link.setText(bean.getLink());
			edit_level.setTag(bean.getLevelId());
			edit_level.setText(bean.getLevel());
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// Keeps only the segment after the last slash, so "upload/car/a.jpg"
						// becomes "a.jpg", which is appended to ConfigManager.path to form the
						// local path.
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								// The returned bitmap is recycled at once; the strip is fed paths,
								// not this bitmap.
								result.second.recycle();
							}
							
							//修改新车界面设置图片
							allPicPath.add(tempPath[0][0]);
							// A new adapter is built over the whole list on every completion, but
							// it receives only this picture's single path pair.
							scanPicAdapter = new ScanPicAdapter(ModifyNewCar.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
