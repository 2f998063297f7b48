/*
 * Shows one new-house listing: onCreate sets content state 0 and posts the listing id to a details
 * endpoint, and the callback parses the JSON reply into a HouseSDetilbBean that loadDetails writes
 * into the views. The bean and the two phone views are kept in fields because onClick and onResume
 * use them after loading. In both login states the full phone number is stored as a view tag and
 * only the displayed text differs, so onResume can show the full number once the user has logged
 * in.
 */
package yun.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.HouseSDetilbBean;
import yun.common.CommonActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class House_NewDetails extends CommonActivity implements OnClickListener{

	private HouseSDetilbBean houseSDetilbBean;
	private TextView text_phone,text_dail;

	@Override
	public int getSourseView() {
		return R.layout.details_new_house;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State 0 is set before the request so the screen has a state while the reply is pending;
		// loadDetails later moves it to 1 or 2.
		ShowContent(0);
		loadDetailsData();
		initHead();
	}
	
	private void loadDetailsData(){
		// When checkNet() is false, no request, dialog or state change happens, so the screen
		// stays in state 0.
		if(checkNet()){
			// The second entry joins key and value with a comma, e.g. id 42 gives "id,42".
			String[] params = new String[] { Tools.getUrl("/pro_6/details_new_house.php"),
					"id," + rootBundle.getInt("id")};
			// This dialog is closed only in onFinish, before parsing, so it closes whether or not
			// a bean is produced.
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String,String>>() {

				@SuppressWarnings("unchecked")
				@Override
				public void onFinish(Pair<String,String> t) {
					Progress.onfinishDialog();
					HouseSDetilbBean houseSDetilbBean = ParmsJson.stringToGson(t.second,
									new TypeToken<HouseSDetilbBean>() {}.getType());
					loadDetails(houseSDetilbBean);
				}
			}, House_NewDetails.this).execute(params);
			}
	}
	
	private void loadDetails(final HouseSDetilbBean houseSDetilbBean){
		// A null bean selects state 2 and leaves every view unfilled.
		if(houseSDetilbBean==null) ShowContent(2);
		else{
			ShowContent(1);
			// Stored so that share in onClick sends this bean; until this point the field is null.
			this.houseSDetilbBean = houseSDetilbBean;
			LinearLayout layout_pics = (LinearLayout)findViewById(R.id.layout_pics);
			TextView text_salePrice = (TextView) findViewById(R.id.text_salePrice);
			TextView text_shi = (TextView) findViewById(R.id.text_shi);
			TextView text_ting = (TextView) findViewById(R.id.text_ting);
			TextView text_wei = (TextView) findViewById(R.id.text_wei);
			TextView text_floor = (TextView) findViewById(R.id.text_floor);
			TextView text_totalFloor = (TextView) findViewById(R.id.text_totalFloor);
			TextView text_area = (TextView) findViewById(R.id.text_area);
			TextView text_title = (TextView) findViewById(R.id.text_title);
			TextView text_describe = (TextView) findViewById(R.id.text_describe);
			TextView text_link = (TextView) findViewById(R.id.text_link);
			text_phone = (TextView) findViewById(R.id.text_phone);
			TextView text_address = (TextView) findViewById(R.id.text_address);
			TextView text_toward = (TextView) findViewById(R.id.text_toward);
			TextView text_age = (TextView) findViewById(R.id.text_age);
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_browse = (TextView) findViewById(R.id.text_browse);
			text_dail = (TextView) findViewById(R.id.text_dail);

			// A sale price of 0 shows the price_meet string instead; any other value gets a fixed
			// suffix, e.g. 85 becomes "85" followed by that suffix.
			text_salePrice.setText(houseSDetilbBean.getSalePrice()==0 ?
					getString(R.string.price_meet) : houseSDetilbBean.getSalePrice()+"\u4e07\u5143");
			text_shi.setText(houseSDetilbBean.getShi());
			text_ting.setText(houseSDetilbBean.getTing());
			text_wei.setText(houseSDetilbBean.getWei());
			text_floor.setText(houseSDetilbBean.getFloor());
			text_totalFloor.setText(houseSDetilbBean.getTotalFloor());
			text_link.setText(houseSDetilbBean.getLink());
			// Both branches tag text_phone with the full number, while logged-out users see only
			// the text returned by Tools.hidePartStr(phone, 4).
			if(MG.getMg().getIsLogIn()){
				text_phone.setText(houseSDetilbBean.getPhone());
				text_phone.setTag(houseSDetilbBean.getPhone());
				text_dail.setText("\u62e8\u6253\u7535\u8bdd");
			}else{
				text_phone.setText(Tools.hidePartStr(houseSDetilbBean.getPhone(), 4));
				text_phone.setTag(houseSDetilbBean.getPhone());
				text_dail.setText("\u8054\u7cfb\u65b9\u5f0f");
			}
			text_dail.setOnClickListener(this);
			// This tag is the number onClick dials.
			text_dail.setTag(houseSDetilbBean.getPhone());
			text_area.setText(houseSDetilbBean.getArea());
			text_title.setText(houseSDetilbBean.getTitle());
			text_describe.setText(houseSDetilbBean.getDescribe());
			text_address.setText(houseSDetilbBean.getAddress());
			text_toward.setText(houseSDetilbBean.getToward());
			text_age.setText(houseSDetilbBean.getAge());
			text_addTheTime.setText("\u53d1\u5e03\u65f6\u95f4  "+houseSDetilbBean.getAddTheTime());
			text_browse.setText("\u6d4f\u89c8\u6b21\u6570  "+houseSDetilbBean.getBrowse());
			// scroll_pic is made visible only when the pics string is non-empty.
			if(!TextUtils.isEmpty(houseSDetilbBean.getPics())){
				findViewById(R.id.scroll_pic).setVisibility(View.VISIBLE);
				// String.split drops trailing empty entries, so "a.jpg;b.jpg;" yields two
				// thumbnails.
				final String temps[] = houseSDetilbBean.getPics().split(";");
				for(int i=0,len=temps.length;i<len;i++){
						LinearLayout ly = (LinearLayout) LayoutInflater.from(House_NewDetails.this).
								inflate(R.layout.item_img, null);
						ImageView img = (ImageView) ly.findViewById(R.id.img);
						img.setTag(i);
						// The index is copied into a final local because the listener must capture
						// a fixed value; with "a.jpg;b.jpg" the second thumbnail passes 1 to
						// showBitPics with the separate big-picture list.
						final int position = i;
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showBitPics(houseSDetilbBean.getBigPics(),position);
							}
						});
						imgSort.loadImageViews(temps[i], img, true);
						layout_pics.addView(ly);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_dail:
			// Logged-out users are sent to LoginActivity with a fixed message, and onResume
			// updates the phone views when they come back.
			if(MG.getMg().getIsLogIn())
				callPhone(""+((TextView)v).getTag());
			else{
				startActivity(new Intent(House_NewDetails.this,LoginActivity.class));
				Tools.ShowByStr(House_NewDetails.this, "\u767b\u9646\u4e4b\u540e\u624d\u80fd\u67e5\u770b\u8054\u7cfb\u65b9\u5f0f");
			}
			break;
		case R.id.text_right:
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right:
			share(rootBundle.getInt("module"), houseSDetilbBean);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// text_phone stays null until loadDetails runs, which guards the first onResume after
		// onCreate, since the reply comes later; after login the tag's full number replaces the
		// masked text.
		if(MG.getMg().getIsLogIn() && text_phone!=null 
				&& !TextUtils.isEmpty(String.valueOf(text_phone.getTag()))){
			text_phone.setText(String.valueOf(text_phone.getTag()));
			text_dail.setText("\u8054\u7cfb\u5546\u5bb6");
		}
	}
}
