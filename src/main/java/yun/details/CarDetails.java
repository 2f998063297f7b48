/*
 * Displays one car listing. onCreate shows the loading state, POSTs the listing id to
 * car_details.php, parses the reply into a CarDetilBean and fills the views with it. When the user
 * is logged out the phone number is masked, but the full number stays in the view tags. onResume
 * unmasks it after a login, and onClick turns the tagged number into a call or sends the user to
 * log in.
 */
package yun.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.GetDataByPostTask;

import yun.bean.CarDetilBean;
import yun.common.CommonActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class CarDetails extends CommonActivity {

	private LinearLayout layout_pics;
	private TextView text_phone;
	private TextView text_dail;
	/**
	 * Set only after a successful load. The share action passes it on, so sharing before the data
	 * arrives passes null.
	 */
	private CarDetilBean carDetilBean;

	@Override
	public int getSourseView() {
		return R.layout.details_car;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShowContent is called with 0 before the request, 1 once data is parsed, and 2 when
		// parsing yields null.
		ShowContent(0);
		initView();
		initHead();
		loadDetailsData();
	}

	private void initView() {
		layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
	}

	private void loadDetailsData() {
		// With no network, no request is sent and the screen keeps state 0.
		if (checkNet()) {
			// The URL comes first, then "key,value" pairs; for example, id 42 becomes "id,42".
			String[] params = { Tools.getUrl("/pro_4/car_details.php"), "id," + rootBundle.getInt("id") };
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
				public void onFinish(Pair<String, String> result) {
					Progress.onfinishDialog();
					// This local shadows the field; loadDetails stores it into the field on
					// success.
					CarDetilBean carDetilBean = ParmsJson.stringToGson(result.second,
							new TypeToken<CarDetilBean>() {}.getType());
					loadDetails(carDetilBean);
				}
			}, CarDetails.this).execute(params);
		}
	}

	private void loadDetails(CarDetilBean carDetilBean) {
		if (carDetilBean == null) {
			ShowContent(2);
		} else {
			ShowContent(1);
			this.carDetilBean=carDetilBean;
			TextView text_car_type = (TextView) findViewById(R.id.text_car_type);
			TextView text_color = (TextView) findViewById(R.id.text_color);
			TextView text_displacement = (TextView) findViewById(R.id.text_displacement);
			TextView text_age = (TextView) findViewById(R.id.text_age);
			TextView text_mileage = (TextView) findViewById(R.id.text_mileage);
			TextView text_price = (TextView) findViewById(R.id.text_price);
			TextView text_link = (TextView) findViewById(R.id.text_link);
			text_phone = (TextView) findViewById(R.id.text_phone);
			text_dail = (TextView) findViewById(R.id.text_dail);
			TextView text_place = (TextView) findViewById(R.id.text_place);
			TextView text_name = (TextView) findViewById(R.id.text_name);
			TextView text_describe = (TextView) findViewById(R.id.text_describe);
			RadioGroup rg_transmission = (RadioGroup) findViewById(R.id.rg_transmission);
			TextView text_identify = (TextView) findViewById(R.id.text_identify);

			// Joined as brand-cars-model. String.valueOf turns a null brand into the text "null".
			text_car_type.setText(new StringBuilder(String.valueOf(carDetilBean.getBrand())).append("-").append(carDetilBean.getCars())
					.append("-").append(carDetilBean.getModel()).toString());
			text_color.setText(carDetilBean.getColor());
			text_displacement.setText(new StringBuilder(String.valueOf(carDetilBean.getDisplacement())).append(" 升").toString());
			text_age.setText(carDetilBean.getAge());
			text_mileage.setText(carDetilBean.getMileage());
			text_price.setText(new StringBuilder(String.valueOf(carDetilBean.getPrice())).append(" 万").toString());
			text_link.setText(carDetilBean.getLink());
			// Logged-in users see the full number. Otherwise it is passed through hidePartStr with
			// 4, while the tag always keeps the full number.
			if(MG.getMg().getIsLogIn()){
				text_phone.setText(carDetilBean.getPhone());
				text_phone.setTag(carDetilBean.getPhone());
				text_dail.setText("拨打电话");
			}else{
				text_phone.setText(Tools.hidePartStr(carDetilBean.getPhone(), 4));
				text_phone.setTag(carDetilBean.getPhone());
				text_dail.setText("联系方式");
			}
			text_dail.setTag(carDetilBean.getPhone());
			text_dail.setOnClickListener(this);
			// When isNew is 1 the name row is labelled as a contact. Any other value labels it as
			// a shop name and hides the age, mileage and separator rows.
			if(carDetilBean.getIsNew()==1){
				text_identify.setText("   联系人:");
			}else{
				text_identify.setText("     店名:");
				findViewById(R.id.layout_age).setVisibility(View.GONE);
				findViewById(R.id.layout_mileage).setVisibility(View.GONE);
				findViewById(R.id.layout_line).setVisibility(View.GONE);
			}
			text_place.setText(carDetilBean.getPlace());
			text_name.setText(carDetilBean.getName());
			text_describe.setText(carDetilBean.getDescribe());
			
			// Transmission 0 checks the first radio button; any other value checks the second.
			if(carDetilBean.getTransmission()==0){
				((RadioButton)rg_transmission.getChildAt(0)).setChecked(true);
			}else{
				((RadioButton)rg_transmission.getChildAt(1)).setChecked(true);
			}
			
			// Small-picture URLs are separated by semicolons. "a.jpg;b.jpg", for example, inflates
			// two thumbnails with positions 0 and 1. Each click opens the big pictures at its own
			// captured position.
			if(!TextUtils.isEmpty(carDetilBean.getSmallPics())){
				String[] tempArray = carDetilBean.getSmallPics().split(";");
				for (int i = 0; i < tempArray.length; i++) {
					LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_img, null);
					ImageView img = (ImageView) ly.findViewById(R.id.img);
					img.setTag(i);
					final int position=i;
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							showBitPics(carDetilBean.getBigPics(),position);
						}
					});
					imgSort.loadImageViews(tempArray[i], img, true);
					layout_pics.addView(ly);
				}
			}else{
				// With no pictures, the whole picture strip is hidden.
				findViewById(R.id.scroll_pics).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The dial button calls the tagged full number only when the user is logged in. Otherwise it
	 * opens the login screen and shows a prompt.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_dail:
			if(MG.getMg().getIsLogIn()){
				callPhone(v.getTag() + "");
			}else{
				startActivity(new Intent(this,LoginActivity.class));
				Tools.ShowByStr(this, "登陆之后才能查看联系方式");
			}
			break;
		case R.id.text_right: 
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			share(rootBundle.getInt("module"), carDetilBean);
			break;
		default:
			break;
		}
	}
	  
	/**
	 * After returning from login, this shows the tagged full number. text_phone is null until
	 * loadDetails has run, which skips the update before the data arrives.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(MG.getMg().getIsLogIn()&&text_phone!=null&&!TextUtils.isEmpty(String.valueOf(text_phone.getTag()))){
			text_phone.setText(String.valueOf(text_phone.getTag()));
			text_dail.setText("联系商家");
		}
	}
}
