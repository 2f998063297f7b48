/*
 * Collects a rental listing from a form, including facility checkboxes loaded from the server,
 * lets the user attach pictures through the MainCamera screen, and posts the listing once every
 * picture has an upload result. onCreate builds the form first and then requests the facility
 * list, whose reply fills gridFac through a FacAdapter. Picture paths leave as an intent extra and
 * return through a Handler registered under "allPicPathMsg", which rebuilds ScanPicAdapter.
 * Submitting checks login, then required fields in startSentMsg, then upload completeness in
 * sendMsg, which gathers checked facilities and picture results into the POST; a reply with state
 * 0 closes the screen.
 */
package yun.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import task.Callback;
import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import view.FixedItemGridView;

import yun.adapter.FacAdapter;
import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.bean.FacBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

public class AddHouseRent extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Created only when the Handler receives a non-empty path list; while it is null, sendMsg
	 * reports that no picture was uploaded.
	 */
	public ScanPicAdapter scanPicAdapter;
	public ArrayList<String> allPicPath= new ArrayList<String>();
	
	public HorizontalListView layout_horizontalListview;
	
	public EditText edit_rent;
	public EditText edit_shi;
	public EditText edit_ting;
	public EditText edit_wei;
	public EditText edit_floor;
	public EditText edit_totalFloor;
	public EditText edit_area;
	/**
	 * Holds the facility checkboxes; sendMsg casts each child to CheckBox and reads its tag as the
	 * facility value.
	 */
	public FixedItemGridView gridFac;
	public EditText edit_title;
	public EditText edit_describe;
	public EditText edit_link;
	public EditText edit_phone;
	public EditText edit_address;
	
	/**
	 * Its checked id sets the source parameter: radio0 sends 0, and any other choice sends 2.
	 */
	public RadioGroup rg_source;
	
	@Override
	public int getSourseView() {
		return R.layout.add_rent_house;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initView();
		getFacData();
	}
	
	private void initView(){
		Tools.setExplanation(this, text_right);
		text_center.setText(R.string.add_rentHouse);
		layout_horizontalListview=(HorizontalListView) findViewById(R.id.layout_horizontalListview);
		edit_rent=(EditText) findViewById(R.id.edit_rent);
		edit_shi=(EditText) findViewById(R.id.edit_shi);
		edit_ting=(EditText) findViewById(R.id.edit_ting);
		edit_wei=(EditText) findViewById(R.id.edit_wei);
		edit_floor=(EditText) findViewById(R.id.edit_floor);
		edit_totalFloor=(EditText) findViewById(R.id.edit_totalFloor);
		edit_area=(EditText) findViewById(R.id.edit_area);
		edit_title=(EditText) findViewById(R.id.edit_title);
		edit_describe=(EditText) findViewById(R.id.edit_describe);
		edit_link=(EditText) findViewById(R.id.edit_link);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		edit_address=(EditText) findViewById(R.id.edit_address);
		gridFac=(FixedItemGridView) findViewById(R.id.gridFac);
		rg_source=(RadioGroup) findViewById(R.id.rg_source);
		
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		findViewById(R.id.bt_summit).setOnClickListener(this);

		// Receives the picture path list back from the picture screen under the key "allPicPath";
		// only a non-empty list builds a new adapter, so an empty list keeps the previous one on
		// screen.
		MG.getMg().setHandler("allPicPathMsg", new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle= msg.getData();
				allPicPath=(ArrayList<String>) bundle.getSerializable("allPicPath");
				if(allPicPath!=null && allPicPath.size()>0){
					scanPicAdapter = new ScanPicAdapter(AddHouseRent.this,allPicPath,null);
				    layout_horizontalListview.setAdapter(scanPicAdapter);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.bt_selectPic:
			Intent intent=new Intent(AddHouseRent.this,MainCamera.class);
			bundle.putSerializable("allPicPath",allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.bt_summit:
			startSentMsg();
			break;
		}
	}
	
	/**
	 * Posts to house_fac.php with just the URL and no parameters; when the reply body parses into
	 * a FacBean list a FacAdapter is attached to gridFac, and when parsing yields null the grid is
	 * left as it was.
	 */
	public void getFacData() {
		String url=Tools.getUrl("/pro_6/house_fac.php");
		Callback<Pair<String, String>> callback = new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				ArrayList<FacBean> list= ParmsJson.stringToGson(t.second,new TypeToken<ArrayList<FacBean>>(){}.getType());
				if(list!=null){
					FacAdapter facAdapter = new FacAdapter(AddHouseRent.this, list, null,true);
					facAdapter.setListView(gridFac);
				}
			}
		};
		new GetDataByPostTask(callback, this).execute(url);
	}

	/**
	 * A logged-out user is sent to LoginActivity and nothing is validated. Otherwise the checks
	 * run in a fixed order and only the first empty field's message is shown; with phone and
	 * address both empty only the phone message appears. Title, description and facilities are not
	 * required.
	 */
	private void startSentMsg(){
		if(!Tools.checkIsLogin()){
			startActivity(new Intent(AddHouseRent.this,LoginActivity.class));			
		}else{
			String checkResult = null;
			if(allPicPath.size()<=0){
				checkResult = getString(R.string.empty_pic);
			}else if(TextUtils.isEmpty(edit_rent.getText())){
				checkResult = getString(R.string.empty_rent);
			}else if(TextUtils.isEmpty(edit_shi.getText())){
				checkResult = getString(R.string.empty_shi);
			}else if(TextUtils.isEmpty(edit_ting.getText())){
				checkResult = getString(R.string.empty_ting);
			}else if(TextUtils.isEmpty(edit_wei.getText())){
				checkResult = getString(R.string.empty_wei);
			}else if(TextUtils.isEmpty(edit_area.getText())){
				checkResult = getString(R.string.empty_area);
			}else if(TextUtils.isEmpty(edit_floor.getText())){
				checkResult = getString(R.string.empty_floor);
			}else if(TextUtils.isEmpty(edit_totalFloor.getText())){
				checkResult = getString(R.string.empty_totalFloor);
			}else if(TextUtils.isEmpty(edit_link.getText())){
				checkResult = getString(R.string.empty_link);
			}else if(TextUtils.isEmpty(edit_phone.getText())){
				checkResult = getString(R.string.empty_phone);
			}else if(TextUtils.isEmpty(edit_address.getText())){
				checkResult = getString(R.string.empty_address);
			}
			if(checkResult!=null){
				OnlyYouHelpMe.toastShowStr(this, checkResult);
			}else{
				sendMsg();
			}
			
		}
	}
	
	/**
	 * Sends only when at least one upload result exists and there are as many results as picture
	 * paths: with 3 paths and 2 entries in sendResult the user is asked to wait and nothing is
	 * posted.
	 */
	private void sendMsg() {
		if(scanPicAdapter!=null && scanPicAdapter.sendResult.size()>0){
			if(scanPicAdapter.sendResult.size()<allPicPath.size()){
				Tools.ShowByStr(this,"请等待图片上传完毕！");
			}else{
				Progress.onCreateDialog(R.string.progress_addOldHouse);
				StringBuilder sb=new StringBuilder();
				// Each checked box with a non-empty tag adds a semicolon and its tag, so checked
				// tags 3 and 7 give ";3;7", which the next step turns into "3;7"; unchecked boxes
				// add nothing, and with none checked fac stays empty.
				for(int i=0;i<gridFac.getChildCount();i++){
					CheckBox cb = (CheckBox) gridFac.getChildAt(i);
					if(cb.isChecked()){
						String name = String.valueOf(cb.getTag());
						if(!TextUtils.isEmpty(name)){
							sb.append(";").append(name);
						}
					}
				}
				String fac = sb.toString();
				// drop the leading separator
				if(fac.length()>0)fac=fac.substring(1);
				// Slot 0 holds the URL; each later slot holds a parameter name and its value
				// joined by a comma.
				String ss[] =new String[19];
				ss[0]=Tools.getUrl("/pro_6/add_rent_house.php");
				ss[1]="userId,"+MG.getMg().getUserId_2();
				ss[2]="cityId,"+Account.getCityId();
				ss[3]="rent,"+edit_rent.getText().toString();
				ss[4]="shi,"+edit_shi.getText().toString();
				ss[5]="ting,"+edit_ting.getText().toString();
				ss[6]="wei,"+edit_wei.getText().toString();
				ss[7]="floor,"+edit_floor.getText().toString();
				ss[8]="totalFloor,"+edit_totalFloor.getText().toString();
				ss[9]="area,"+edit_area.getText().toString();
				ss[10]="fac,"+fac;
				ss[11]="title,"+edit_title.getText().toString();
				ss[12]="describe,"+edit_describe.getText().toString();
				ss[13]="link,"+edit_link.getText().toString();
				ss[14]="phone,"+edit_phone.getText().toString();
				ss[15]="address,"+edit_address.getText().toString();
				ss[16]="source,"+(rg_source.getCheckedRadioButtonId()==R.id.radio0?0:2);
				// An infoId of 0 in the screen's starting bundle is sent as an empty value; any
				// other id is sent as its number.
				ss[17]="infoId,"+(rootBundle.getInt("infoId")==0?"":rootBundle.getInt("infoId"));
				ss[18]="pics,";
				// Appends every upload result value followed by a semicolon, so values a and b
				// give "pics,a;b;"; the check below trims the last semicolon to leave "pics,a;b".
				Iterator<Map.Entry<String, String>> iter= scanPicAdapter.sendResult.entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry<String, String> entry = iter.next();
					ss[18]+=entry.getValue()+";";
				}
				if(ss[18].endsWith(";")){
					ss[18]=ss[18].substring(0, ss[18].length()-1);
				}
				// Closes the progress dialog first, then parses the reply body (t.second) as a
				// BaseBean; its info text is shown either way, and the screen finishes only when
				// state is 0, so a failed save keeps the form filled in.
				Callback<Pair<String, String>> callback = new Callback<Pair<String, String>>() {
					@Override
					public void onFinish(Pair<String, String> t) {
						Progress.onfinishDialog();
						BaseBean bean= ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>() {}.getType());
						if(bean!=null){
							OnlyYouHelpMe.toastShowStr(AddHouseRent.this, bean.getInfo());
							if(bean.getState()==0){
								AddHouseRent.this.finish();
							}
						}
					}
				};
				new GetDataByPostTask(callback, this).execute(ss);
			}
		}else{
			Tools.ShowByStr(this,"至少上传一张图片");
		}
	}

	/**
	 * Removes the handler registered in initView and clears the ScanPicAdapter picState and
	 * sendResult maps.
	 */
	@Override
	protected void onDestroy() {
		MG.getMg().removeHandler("allPicPathMsg");
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}

}
