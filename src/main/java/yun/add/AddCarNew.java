/*
 * Runs the form for posting a car listing: it collects photos, brand/series/model, color, level
 * and free-text fields, checks them, then posts them to the add_car.php endpoint. Photo, brand and
 * color pickers are started by clicks and send their results back through named Handlers
 * registered on the MG singleton in InitView. onDestroy unregisters those handlers and clears
 * ScanPicAdapter's static picState and sendResult maps. The level list is fetched by CarLevelTask
 * at creation, and only when it arrives does edit_level get its click listener.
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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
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
import yun.task.CarLevelTask;
import yun.task.OnFinishDataListener;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

public class AddCarNew extends BaseActivity implements View.OnClickListener,OnFinishDataListener{
	/**
	 * Starts empty so the photo check in startSentMsg fails before any photos are returned; the
	 * photo handler replaces the whole list rather than adding to it.
	 */
	public ArrayList<String> allPicPath = new ArrayList<String>();
	public ScanPicAdapter scanPicAdapter;
	
	public HorizontalListView layout_horizontalListview;
	public EditText edit_car_type,edit_level,edit_color,edit_displacement,edit_price,edit_link,edit_phone,edit_place,edit_name,edit_describe;
	public RadioGroup rg_transmission,rg_lowPrice;
	@Override
	public int getSourseView() {
		return R.layout.add_new_car;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before the level task starts, because finishData attaches a listener
		// to edit_level.
		InitView();
		CarLevelTask carLevelTask = new CarLevelTask(this);
		carLevelTask.setOnFinishDataListener(this);
		carLevelTask.getData();
		
	}

	private void InitView() {
		Tools.setExplanation(this, text_right);
		layout_horizontalListview = (HorizontalListView)findViewById(R.id.layout_horizontalListview);
		edit_car_type = (EditText)findViewById(R.id.edit_car_type);
		edit_level = (EditText)findViewById(R.id.edit_level);
		edit_color = (EditText)findViewById(R.id.edit_color);
		rg_transmission = (RadioGroup) findViewById(R.id.rg_transmission);
		rg_lowPrice = (RadioGroup)findViewById(R.id.rg_lowPrice);
		edit_displacement = (EditText)findViewById(R.id.edit_displacement);
		edit_price = (EditText)findViewById(R.id.edit_price);
		edit_link = (EditText)findViewById(R.id.edit_link);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_place = (EditText)findViewById(R.id.edit_place);
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_describe = (EditText)findViewById(R.id.edit_describe);
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		edit_car_type.setOnClickListener(this);
		edit_color.setOnClickListener(this);
		findViewById(R.id.bt_summit).setOnClickListener(this);
		//接收照片数据
		MG.getMg().setHandler("allPicPathMsg", new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle.getSerializable("allPicPath");
				if(allPicPath!=null&&allPicPath.size()>0){
					scanPicAdapter = new ScanPicAdapter(AddCarNew.this, allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);
				}
			}
		});
		//车型选择数据
		MG.getMg().setHandler("allSelect", new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b1 = msg.getData();
				BrandBean brandBean = (BrandBean) b1.getSerializable("brandBean");
				SeriesBean seriesBean = (SeriesBean) b1.getSerializable("seriesBean");
				ModelBean modelBean = (ModelBean) b1.getSerializable("modelBean");
				StringBuilder tag = new StringBuilder();
				StringBuilder carStr = new StringBuilder();
				if(brandBean!=null){
					tag.append(brandBean.getId());
					carStr.append(brandBean.getBrandName());
				}
				if(seriesBean!=null){
					tag.append(";"+seriesBean.getId());
					carStr.append("-"+seriesBean.getSeries());
				}
				if(modelBean!=null){
					tag.append(";"+modelBean.getId());
					carStr.append("-"+modelBean.getModel());
					edit_car_type.setText(carStr);
					edit_car_type.setTag(tag);
				}
			}
		});
		//接收颜色数据
		MG.getMg().setHandler("selectColor", new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				ColorBean bean = (ColorBean) b.getSerializable("colorBean");
				if(bean!=null){
					edit_color.setText(bean.getColor());
					// The Integer id kept in the tag is what sendMsg sends as colorId.
					edit_color.setTag(Integer.valueOf(bean.getId()));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the photo case fills this Bundle; the brand and color screens get it empty.
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.bt_selectPic:
			//照片选择
			Intent intent = new Intent(this, MainCamera.class);
			b.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(b));
			break;
		case R.id.bt_summit:
			//回传后台信息
			startSentMsg();
			break;
		case R.id.edit_car_type:
			//车型选择
			Intent in = new Intent(this,SelectBrand.class);
			startActivity(in.putExtras(b));
			break;
		case R.id.edit_color:
			//颜色选择
			Intent in2 = new Intent(this,SelectColor.class);
			startActivity(in2.putExtras(b));
			break;
		default:
			break;
		}
	}

	private void startSentMsg() {
		// A user who is not logged in is sent to login, and no fields are checked.
		if(!Tools.checkIsLogin()){
			startActivity(new Intent(this,LoginActivity.class));
		}else{
			// Checks run in this order and only the first empty field is reported; edit_level only
			// gets text from the level dialog.
			String errorInfo = null;
			if(allPicPath.size()<=0){
				errorInfo = getString(R.string.empty_pic);
			}else if(TextUtils.isEmpty(edit_car_type.getText())){
				errorInfo = getString(R.string.emptyCarType);
			}else if(TextUtils.isEmpty(edit_level.getText())){
				errorInfo = "请选择车辆级别";
			}else if(TextUtils.isEmpty(edit_color.getText())){
				errorInfo = getString(R.string.emptyColor);
			}else if(TextUtils.isEmpty(edit_displacement.getText())){
				errorInfo = getString(R.string.emptyDisplacement);
			}else if(TextUtils.isEmpty(edit_price.getText())){
				errorInfo = getString(R.string.emptyPrice);
			}else if(TextUtils.isEmpty(edit_link.getText())){
				errorInfo = getString(R.string.emptyLink);
			}else if(TextUtils.isEmpty(edit_phone.getText())){
				errorInfo = getString(R.string.emptyPhone);
			}else if(TextUtils.isEmpty(edit_place.getText())){
				errorInfo = getString(R.string.emptyAddress);
			}else if(TextUtils.isEmpty(edit_name.getText())){
				errorInfo = getString(R.string.emptyName);
			}else if(TextUtils.isEmpty(edit_describe.getText())){
				errorInfo = getString(R.string.emptyDescribe);
			}
			if(errorInfo!=null){
				OnlyYouHelpMe.toastShowStr(this, errorInfo);
			}else{
				sendMsg();
			}
		}
	}

	private void sendMsg() {
		
		// A null adapter means no photos came back. sendResult is the shared map of upload
		// results, and sending waits until it has at least one entry per selected path.
		if(scanPicAdapter!=null&&ScanPicAdapter.sendResult.size()>0){
			if(ScanPicAdapter.sendResult.size()>=allPicPath.size()){
			//成功上传图片，开始发送信息
				Progress.onCreateDialog(R.string.progress_addNewCar);
				// This relies on the three-part tag set by the "allSelect" handler: index 0 is
				// brand, 1 is series, 2 is model.
				String[] carType = String.valueOf(edit_car_type.getTag()).split(";");
				// Slot 0 is the URL; every other slot is a "key,value" string.
				String[] params = new String[20];
				params[0] = Tools.getUrl("/pro_4/add_car.php");
				params[1] = "userId,"+MG.getMg().getUserId_2();
				params[2] = "cityId,"+Account.getCityId();
				params[3] = "isNew,0";
				params[4] = "name,"+edit_name.getText();
				params[5] = "brandId,"+carType[0];
				params[6] = "carsId,"+carType[1];
				params[7] = "modelId,"+carType[2];
				params[8] = "price,"+edit_price.getText();
				params[9] = "colorId,"+edit_color.getTag();
				// The first radio button of each group maps to 0 and any other choice, including
				// none, maps to 1.
				params[10] = "transmission,"+(rg_transmission.getCheckedRadioButtonId()==R.id.radio0?0:1);
				params[11] = "special,"+(rg_lowPrice.getCheckedRadioButtonId()==R.id.radio_0?0:1);
				params[12] = "displacement,"+edit_displacement.getText();
				params[13] = "place,"+edit_place.getText();
				params[14] = "phone,"+edit_phone.getText();
				params[15] = "link,"+edit_link.getText();
				params[16] = "describe,"+edit_describe.getText();
				params[17] = "levelId,"+edit_level.getTag();
				// A missing or zero infoId is sent as an empty value, so 7 gives "infoId,7" and 0
				// gives "infoId,".
				params[18] = "infoId,"+(rootBundle.getInt("infoId")==0?"":rootBundle.getInt("infoId"));
				params[19] = "pics,";
				// Each upload result is followed by ';', for example "pics,a;b;".
				for (Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					params[19] += entry.getValue()+";";
				}
				// sendResult is non-empty here, so the string always ends with ';' and the trim
				// gives "pics,a;b".
				if(new StringBuilder(params[19]).toString().endsWith(";")){
					params[19] = params[19].substring(0, params[19].length()-1);
				}
				
				new GetDataByPostTask(new task.Callback<Pair<String, String>>() {

					@Override
					public void onFinish(Pair<String, String> t) {
						// The progress dialog closes before parsing. State 0 closes the form, and
						// the server's info is shown as a toast whether or not it succeeded. If
						// the reply cannot be parsed, nothing is shown.
						Progress.onfinishDialog();
						BaseBean base = ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>(){}.getType());
						if(base!=null){
							if(base.getState()==0){
								finish();
							}
							OnlyYouHelpMe.toastShowStr(AddCarNew.this, base.getInfo());
						}
					}
				}, this).execute(params);
			}else{
				Tools.ShowByStr(this, "请等待图片上传完毕！");
			}
		}else{
			Tools.ShowByStr(this, "至少上传一张图片");
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the handlers stops MG from sending picker results to a destroyed activity.
		// Clearing the static maps makes the next form start with no uploads.
		MG.getMg().removeHandler("allSelect");
		MG.getMg().removeHandler("allPicPathMsg");
		MG.getMg().removeHandler("selectColor");
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}

	@Override
	public void finishData(String type, Object result) {
		@SuppressWarnings("unchecked")
		final ArrayList<NameIdBean> beans = (ArrayList<NameIdBean>) result;
		if(beans!=null){
			final String[] array = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				array[i] = beans.get(i).getName();
			}
			edit_level.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(AddCarNew.this).setTitle("选择车辆级别").setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							edit_level.setText(array[which]);
							edit_level.setTag(String.valueOf(beans.get(which).getId()));
						}
					}).create().show();
				}
			});
		}
	}
}
