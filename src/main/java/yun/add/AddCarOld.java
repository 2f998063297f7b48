/*
 * Collects a used-car listing and posts it to the server. onCreate binds the fields and starts a
 * level-list task whose result, in finishData, makes the level field open a choice dialog.
 * Picture, brand and color pickers are opened with startActivity and answer through Handlers
 * registered by key on the shared MG object. Those handlers fill the text fields and keep ids in
 * view tags. Submitting checks login and required fields, then sendMsg builds the request from
 * text, tags and ScanPicAdapter's static upload results, which onDestroy clears along with the
 * handlers.
 */
package yun.add;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.bean.BrandBean;
import yun.bean.ColorBean;
import yun.bean.ModelBean;
import yun.bean.NameIdBean;
import yun.bean.SeriesBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.model.select.SelectBrand;
import yun.model.select.SelectColor;
import yun.model.select_time.JudgeDate;
import yun.model.select_time.ScreenInfo;
import yun.model.select_time.WheelMain;
import yun.task.CarLevelTask;
import yun.task.OnFinishDataListener;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

 public class AddCarOld extends BaseActivity implements View.OnClickListener,OnFinishDataListener{
	 
	public EditText edit_car_type;//车型
	public EditText edit_color;//颜色
	public EditText edit_age;//年代
	public EditText edit_displacement;//排量
	public EditText edit_mileage;//里程
	public EditText edit_price;//售价
	public EditText edit_link;//微信
	public EditText edit_phone;//电话
	public EditText edit_place;//地点
	public EditText edit_describe;//描述
	public EditText edit_name;//联系人
	public EditText edit_level;//级别
	 
	public HorizontalListView layout_horizontalListview;
	/**
	 * Replaced wholesale by the "allPicPathMsg" handler and handed back to the camera screen, so
	 * earlier picks carry over; sendMsg compares its size with the upload count.
	 */
	public ArrayList<String> allPicPath = new ArrayList<String>();
	
	public RadioGroup rg_transmission;//变速箱组
	/**
	 * Stays null until a non-empty picture list arrives; sendMsg treats null as no pictures.
	 */
	public ScanPicAdapter scanPicAdapter;
	 
	@Override
	public int getSourseView() {
		return R.layout.add_old_car;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The level field gets its click listener only in finishData, so until this task answers
		// the level cannot be chosen.
		CarLevelTask carLevelTask = new CarLevelTask(this);
		carLevelTask.setOnFinishDataListener(this);
		carLevelTask.getData();
	}

	private void initView() {
		Tools.setExplanation(this, text_right);
		layout_horizontalListview = (HorizontalListView) findViewById(R.id.layout_horizontalListview);
		
		edit_car_type = (EditText) findViewById(R.id.edit_car_type);
		edit_level = (EditText) findViewById(R.id.edit_level);
		edit_color = (EditText) findViewById(R.id.edit_color);
		rg_transmission = (RadioGroup) findViewById(R.id.rg_transmission);
		edit_displacement = (EditText) findViewById(R.id.edit_displacement);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_mileage = (EditText) findViewById(R.id.edit_mileage);
		edit_price = (EditText) findViewById(R.id.edit_price);
		edit_link = (EditText) findViewById(R.id.edit_link);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_place = (EditText) findViewById(R.id.edit_place);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_describe = (EditText) findViewById(R.id.edit_describe);
		
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		edit_car_type.setOnClickListener(this);
		edit_color.setOnClickListener(this);
		edit_age.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1: month index 2 is written as "-3", with no
		// zero padding.
		edit_age.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
		findViewById(R.id.bt_summit).setOnClickListener(this);
		
		
		
		// Only a non-empty list builds a new adapter; otherwise the strip keeps whatever adapter
		// it had.
		MG.getMg().setHandler("allPicPathMsg", new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData(); 
				allPicPath = (ArrayList<String>) (bundle.getSerializable("allPicPath"));
				if (allPicPath != null && allPicPath.size()>0) {
					//对图片上传处理
					scanPicAdapter = new ScanPicAdapter(AddCarOld.this, allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);							
				}
			};
		});
		
		// Builds the tag "brandId;seriesId;modelId" and the text "brand-series-model". The field
		// is written only when a model is present, so a brand or series alone leaves the old
		// value; sendMsg splits this tag on ";" into three ids.
		MG.getMg().setHandler("allSelect", new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData(); 
				BrandBean brandBean = (BrandBean)bundle.getSerializable("brandBean");
				SeriesBean seriesBean = (SeriesBean)bundle.getSerializable("seriesBean");
				ModelBean modelBean = (ModelBean)bundle.getSerializable("modelBean");
				StringBuilder tag = new StringBuilder();
				StringBuilder carStr = new StringBuilder();
				if (brandBean != null) {
					tag.append(brandBean.getId());
					carStr.append(brandBean.getBrandName());
				}
				if (seriesBean != null) {
					tag.append(";");
					tag.append(seriesBean.getId());
					carStr.append("-");
					carStr.append(seriesBean.getSeries());
				}
				if (modelBean != null) {
					tag.append(";");
					tag.append(modelBean.getId());
					carStr.append("-");
					carStr.append(modelBean.getModel());
				
					edit_car_type.setText(carStr);
					edit_car_type.setTag(tag);
				}
			};
		});
		
		
		// The color id goes into the tag and is sent as colorId, while the field shows the name.
		MG.getMg().setHandler("selectColor", new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData(); 
				ColorBean colorBean = (ColorBean)bundle.getSerializable("colorBean");
				if (colorBean != null) {
					edit_color.setText(colorBean.getColor());
					edit_color.setTag(colorBean.getId());
				}
			};
		});
	}

	@Override
	public void onClick(View v) {
		// The bundle starts empty, and only the picture case puts anything in it.
		Bundle bundle = new Bundle();  
		switch (v.getId()) { 
		case R.id.bt_selectPic:
			Intent intentCamera = new Intent(this, MainCamera.class);
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intentCamera.putExtras(bundle));
			break;
		case R.id.edit_car_type://车型选择
			Intent intent = new Intent(this, SelectBrand.class);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.edit_color:
			Intent colorIntent = new Intent(this, SelectColor.class);
			startActivity(colorIntent.putExtras(bundle));
			break;
		case R.id.edit_age:
			selectTime();
			break;
		case R.id.bt_summit:
			startSentMsg();
			break;
		default:
			break;
		}
	}
	private void selectTime() {
		Calendar calendar = Calendar.getInstance();
		// The wheel picker lives in an inflated view shown inside an AlertDialog; screen height is
		// passed so the wheel can size itself.
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.select_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// The field holds year-month, so "-01" makes a full date, for example "<year>-3" becomes
		// "<year>-3-01". If the check fails or parsing throws, the calendar stays at the current
		// moment.
		String time = edit_age.getText().toString()+"-01";
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				calendar.setTime(df.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} 
		int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month stays zero-based here, as Calendar returns it.
        wheelMain.initDateTimePicker(year,month,day);//初始化时间
        new AlertDialog.Builder(this)
        .setTitle(R.string.selectTime)
        .setView(timepickerview )
        .setPositiveButton(R.string.summit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button writes back; cancel leaves the field unchanged.
				edit_age.setText(wheelMain.getTime());
			}
		})
        .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
        .show();
	}
	/**
	 * Without a login it opens the login screen and sends nothing. Checks run in order and stop at
	 * the first failure, so one message is shown. Pictures are checked first.
	 */
	private void startSentMsg() {
		if(!Tools.checkIsLogin()){
			startActivity(new Intent(this,LoginActivity.class));
		}else{
			String error = null;
			if(allPicPath.size()<=0){
				error = getString(R.string.empty_pic);
			}else if(TextUtils.isEmpty(edit_car_type.getText())){
				error = getString(R.string.emptyCarType);
			}else if(TextUtils.isEmpty(edit_level.getText())){
				// Only the text is checked, but sendMsg sends the level tag set in finishData.
				error = "请选择车辆级别";
			}else if(TextUtils.isEmpty(edit_color.getText())){
				error = getString(R.string.emptyColor);
			}else if(TextUtils.isEmpty(edit_displacement.getText())){
				error = getString(R.string.emptyDisplacement);
			}else if(TextUtils.isEmpty(edit_age.getText())){
				error = getString(R.string.emptyAge);
			}else if(TextUtils.isEmpty(edit_mileage.getText())){
				error = getString(R.string.emptyMileage);
			}else if(TextUtils.isEmpty(edit_price.getText())){
				error = getString(R.string.emptyPrice);
			}else if(TextUtils.isEmpty(edit_link.getText())){
				error = getString(R.string.emptyLink);
			}else if(TextUtils.isEmpty(edit_phone.getText())){
				error = getString(R.string.emptyPhone);
			}else if(TextUtils.isEmpty(edit_place.getText())){
				error = getString(R.string.emptyAddress);
			}else if(TextUtils.isEmpty(edit_name.getText())){
				error = getString(R.string.emptyName);
			}else if(TextUtils.isEmpty(edit_describe.getText())){
				error = getString(R.string.emptyDescribe);
			}
			if(error != null){
				OnlyYouHelpMe.toastShowStr(this, error);
			}else{
				sendMsg();
			}
		}
	}
 
	/**
	 * 发送数据到服务器
	 */
	 
	private void sendMsg() {
		// Requires an adapter and at least one upload result; otherwise it asks for a picture.
		if(scanPicAdapter != null && ScanPicAdapter.sendResult.size() > 0){
			// A result count below the number of picked paths means uploads are still running, so
			// the user is told to wait.
			if(ScanPicAdapter.sendResult.size()>=allPicPath.size()){ 
				Progress.onCreateDialog(R.string.progress_addOldCar);
				// The tag from the "allSelect" handler, split into brand, series and model ids at
				// indexes 0 to 2.
				String[] carType = String.valueOf(edit_car_type.getTag()).split(";");
				// Slot 0 is the URL; every other slot is a "key,value" string for the POST task.
				String[] parms = new String[22];
				parms[0] = Tools.getUrl("/pro_4/add_car.php");
				parms[1] = "userId,"+MG.getMg().getUserId_2();
				parms[2] = "cityId,"+Account.getCityId();
				parms[3] = "isNew,"+"1";
				parms[4] = "name,"+edit_name.getText();
				parms[5] = "brandId,"+carType[0];
				parms[6] = "carsId,"+carType[1];
				parms[7] = "modelId,"+carType[2];
				parms[8] = "price,"+edit_price.getText();
				parms[9] = "ageId,"+edit_age.getText();
				parms[10] = "colorId,"+edit_color.getTag();
				// The radio0 button sends 0 and any other choice sends 1.
				parms[11] = "transmission,"+(rg_transmission.getCheckedRadioButtonId() == R.id.radio0?0:1);
				parms[12] = "displacement,"+edit_displacement.getText();
				parms[13] = "mileage,"+edit_mileage.getText();
				parms[14] = "displacement,"+edit_displacement.getText();
				parms[15] = "place,"+edit_place.getText();
				parms[16] = "phone,"+edit_phone.getText();
				parms[17] = "link,"+edit_link.getText();
				parms[18] = "describe,"+edit_describe.getText();
				parms[19] = "levelId,"+edit_level.getTag();//车辆级别选择
				// An infoId of 0, which is also what getInt gives when the key is absent, is sent
				// as an empty value; any other number is sent as is.
				parms[20] = "infoId,"+(rootBundle.getInt("infoId") == 0?"":rootBundle.getInt("infoId"));//更新
				parms[21] = "pics,";
				// Joins every upload value with ";" in map iteration order, then drops the
				// trailing one. For example, values a and b give "pics,a;b".
				Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					parms[21] = parms[21]+(entry.getValue()+";");
				}
				if(parms[21].endsWith(";")){
					parms[21] = parms[21].substring(0, parms[21].length()-1);//去掉末尾的;
				}
				// Closes the progress dialog and parses the response body in t.second as a
				// BaseBean. State 0 closes the screen; in every parsed case the server's info text
				// is toasted. An unparsable response shows nothing.
				GetDataByPostTask getDataByPostTask = new GetDataByPostTask(new task.Callback<Pair<String,String>>() {
					public void onFinish(Pair<String, String> t) {
						Progress.onfinishDialog();
						BaseBean baseBean = ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>() {
						}.getType());
						if(baseBean != null){
							if(baseBean.getState() == 0){
								finish();
							}
							OnlyYouHelpMe.toastShowStr(AddCarOld.this, baseBean.getInfo());
						}
					}
				}, this);
				getDataByPostTask.execute(parms);
			}else {
				Tools.ShowByStr(this, "请等待图片上传完毕！");
			}
		} else {
			Tools.ShowByStr(this, "至少上传一张图片");
		}
	}

	@Override
	protected void onDestroy() {
		// Handlers are looked up by these keys, so removing them stops later picker messages from
		// reaching this destroyed screen.
		MG.getMg().removeHandler("allSelect");
		MG.getMg().removeHandler("allPicPathMsg");
		MG.getMg().removeHandler("selectColor");
		// These maps are static and shared, so clearing them keeps the next listing from counting
		// this one's uploads.
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}

	@Override
	public void finishData(String tag, Object object) {
		@SuppressWarnings("unchecked")
		final ArrayList<NameIdBean> beans = (ArrayList<NameIdBean>) object;
		if(beans != null){
			final String[] array = new String[beans.size()];
			for(int i=0;i<beans.size();i++){
				array[i]=beans.get(i).getName();
			}
			edit_level.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No item is preselected (-1). Tapping one closes the dialog, shows the name
					// and keeps the id as a string tag for levelId.
					new AlertDialog.Builder(AddCarOld.this).setTitle("选择车辆级别").setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							edit_level.setText(array[which]);
							edit_level.setTag(String.valueOf(beans.get(which).getId()));//车辆级别选择
						}
					}).create().show();
				}
			});
		}
	}
	 
}
