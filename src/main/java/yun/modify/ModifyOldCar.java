/*
 * Reuses the used-car publishing form from AddCarOld to edit an existing listing. onCreate lets
 * the parent build the screen and then calls loadDetailsData. loadDetailsData checks the network,
 * posts the record id with isModify to the car details endpoint and parses the reply into a
 * CarDetilBean. loadDetails writes that bean into the inherited fields, including age and mileage,
 * and checks the first transmission radio only when the value is 0. For each stored picture it
 * then runs an image task whose callback grows allPicPath and resets the horizontal list's
 * adapter.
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

import yun.add.AddCarOld;
import yun.addimg.ScanPicAdapter;
import yun.bean.CarDetilBean;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 功能：修改二手车信息界面
 * 主要逻辑：继承自发布二手车界面，通过网络请求数据，再去赋值
 */
public class ModifyOldCar extends AddCarOld {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede loadDetailsData, whose callback fills views owned by the parent form.
		super.onCreate(savedInstanceState);
		
		//网络请求二手车用户详情
		loadDetailsData();
	}
	
	/**
	 * 网络请求二手车用户详情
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
				// The dialog is closed before parsing, so it goes away even when the bean comes
				// back null and nothing is filled.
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
			// Text and tag stay parallel: the text shows names joined by "-", the tag the matching
			// ids joined by ";".
			edit_car_type.setTag(bean.getBrandId() + ";" + bean.getCarsId() + ";" + bean.getModelId());
			edit_name.setText(bean.getName());
			edit_price.setText(bean.getPrice());
			edit_color.setText(bean.getColor());
			edit_color.setTag(bean.getColorId());
			edit_age.setText(bean.getAge());
			edit_displacement.setText(bean.getDisplacement());
			edit_place.setText(bean.getPlace());
			edit_phone.setText(bean.getPhone());
			edit_describe.setText(bean.getDescribe());
			edit_link.setText(bean.getLink());
			edit_level.setTag(bean.getLevelId());
			edit_level.setText(bean.getLevel());
			edit_mileage.setText(bean.getMileage());
			//变速方式
			if(bean.getTransmission()==0){  
				((RadioButton)findViewById(R.id.radio0)).setChecked(true);
			}else {
				((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			}
			//将已有的图片加入到allPicPath中并显示
			if(!TextUtils.isEmpty(bean.getBigPics())){
				// A trailing ";" adds no entry, because String.split drops trailing empty strings;
				// "a.jpg;b.jpg;" yields two pictures.
				String[] tempArray = bean.getBigPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					String pictureName;
					//PIC属性：内容：图片存放在服务器相对路径
					if(tempArray[i].contains("/")){
						String[] tempStrings = tempArray[i].split("/");
						// With no slash the whole entry is used as the file name.
						pictureName = tempStrings[tempStrings.length-1];  //获取图片的名称
					}else {
						pictureName = tempArray[i];
					}
					final String[][] tempPath = {{ConfigManager.path+pictureName,tempArray[i]}};  //path+图片名，大图地址
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {

						@Override
						public void onFinish(Pair<String, Bitmap> result) {
							if(result!=null&&result.second!=null){
								result.second.recycle();
							}
							
							//修改二手车界面设置图片
							allPicPath.add(tempPath[0][0]);
							// Each finished download appends one local path and rebuilds the
							// adapter over everything added so far.
							scanPicAdapter = new ScanPicAdapter(ModifyOldCar.this, allPicPath,tempPath);
							layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					}, this).execute(Tools.getUrl(tempArray[i]));
				}
			}
		}
		
	}
	
}
