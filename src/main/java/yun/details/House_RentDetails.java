/*
 * Shows one rental listing: onCreate sets content state 0 and posts the listing id to a rental
 * details endpoint, and the reply is parsed into a HouseSDetilbBean that loadDetails writes into
 * the views. After filling them, loadDetails starts a second request for the facility list, and
 * getFacData hands that list to a FacAdapter bound to the grid together with this listing's own
 * facility entries. The full phone number is kept as a tag on the phone views in both login
 * states; onClick dials it only for logged-in users, and onResume replaces the masked text after a
 * login.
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

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import view.FixedItemGridView;

import yun.adapter.FacAdapter;
import yun.bean.FacBean;
import yun.bean.HouseSDetilbBean;
import yun.common.CommonActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class House_RentDetails extends CommonActivity implements OnClickListener{
	
	private HouseSDetilbBean houseSDetilbBean;
	private TextView text_phone,text_dail;

	@Override
	public int getSourseView() {
		return R.layout.details_rent_house;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// State 0 holds until the reply arrives; if checkNet() fails in loadDetailsData it stays
		// in force.
		ShowContent(0);
		loadDetailsData();
		initHead();
	}
	
	private void loadDetailsData(){
		if(checkNet()){
			String[] params = new String[] { Tools.getUrl("/pro_6/details_rent_house.php"),
					"id," + rootBundle.getInt("id")};
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String,String>>() {

				@SuppressWarnings("unchecked")
				@Override
				public void onFinish(Pair<String,String> t) {
					// The dialog closes before parsing, so it closes even when the reply gives no
					// bean.
					Progress.onfinishDialog();
					HouseSDetilbBean houseSDetilbBean = ParmsJson.stringToGson(t.second,
									new TypeToken<HouseSDetilbBean>() {
									}.getType());
					loadDetails(houseSDetilbBean);
				}
			}, House_RentDetails.this).execute(params);
			}
	}
	
	private void loadDetails(final HouseSDetilbBean houseSDetilbBean){
		// A null parse result selects state 2; the views and the facility request are then
		// skipped.
		if(houseSDetilbBean==null) ShowContent(2);
		else{
			ShowContent(1);
			// Kept for share in onClick, which passes null until a listing has loaded.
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
			TextView text_addTheTime = (TextView) findViewById(R.id.text_addTheTime);
			TextView text_browse = (TextView) findViewById(R.id.text_browse);
			text_dail = (TextView) findViewById(R.id.text_dail);
			FixedItemGridView gridFac = (FixedItemGridView) findViewById(R.id.gridFac);
			
			// A rent of 0 shows the price_meet string; any other amount gets a fixed monthly
			// suffix, e.g. 1500 becomes "1500" followed by that suffix.
			text_salePrice.setText(houseSDetilbBean.getRent()==0 ?
					getString(R.string.price_meet) : houseSDetilbBean.getRent()+"\u5143/\u6708");
			text_shi.setText(houseSDetilbBean.getShi());
			text_ting.setText(houseSDetilbBean.getTing());
			text_wei.setText(houseSDetilbBean.getWei());
			text_floor.setText(houseSDetilbBean.getFloor());
			text_totalFloor.setText(houseSDetilbBean.getTotalFloor());
			text_link.setText(houseSDetilbBean.getLink());
			if(MG.getMg().getIsLogIn()){
				text_phone.setText(houseSDetilbBean.getPhone());
				text_phone.setTag(houseSDetilbBean.getPhone());
				text_dail.setText("\u62e8\u6253\u7535\u8bdd");
			}else{
				// The masked text is for display only; the tag still holds the full number for
				// onResume to restore.
				text_phone.setText(Tools.hidePartStr(houseSDetilbBean.getPhone(), 4));
				text_phone.setTag(houseSDetilbBean.getPhone());
				text_dail.setText("\u8054\u7cfb\u65b9\u5f0f");
			}
			text_dail.setOnClickListener(this);
			// onClick dials this tag, not the displayed text.
			text_dail.setTag(houseSDetilbBean.getPhone());
			text_area.setText(houseSDetilbBean.getArea());
			text_title.setText(houseSDetilbBean.getTitle());
			text_describe.setText(houseSDetilbBean.getDescribe());
			text_address.setText(houseSDetilbBean.getAddress());
			text_addTheTime.setText("\u53d1\u5e03\u65f6\u95f4  "+houseSDetilbBean.getAddTheTime());
			text_browse.setText("\u6d4f\u89c8\u6b21\u6570  "+houseSDetilbBean.getBrowse());
			if(!TextUtils.isEmpty(houseSDetilbBean.getPics())){
				findViewById(R.id.scroll_pic).setVisibility(View.VISIBLE);
				// Trailing separators are dropped by split, so "x.jpg;y.jpg;" gives two items, and
				// a click on the second opens the big pictures at index 1.
				final String temps[] = houseSDetilbBean.getPics().split(";");
				for(int i=0,len=temps.length;i<len;i++){
					LinearLayout ly = (LinearLayout) LayoutInflater.from(House_RentDetails.this).
							inflate(R.layout.item_img, null);
					ImageView img = (ImageView) ly.findViewById(R.id.img);
					img.setTag(i);
					// A final copy of i is needed so each listener keeps its own index.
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
			// The facility request is sent only after a bean exists, so facs is this listing's own
			// facility string.
			getFacData(gridFac,houseSDetilbBean.getFac());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_dail:
			// The tag is concatenated with an empty string to turn it into the number passed to
			// callPhone.
			if(MG.getMg().getIsLogIn())
				callPhone(""+((TextView)v).getTag());
			else{
				startActivity(new Intent(House_RentDetails.this,LoginActivity.class));
				Tools.ShowByStr(House_RentDetails.this, "\u767b\u9646\u4e4b\u540e\u624d\u80fd\u67e5\u770b\u8054\u7cfb\u65b9\u5f0f");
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
	
	private void getFacData(final FixedItemGridView gridFac,final String facs) {
		// A single String is passed to execute, so this request carries the URL with no key/value
		// entries, and unlike loadDetailsData it shows no dialog and skips checkNet.
		String params = Tools.getUrl("/pro_6/house_fac.php");
		new GetDataByPostTask(new Callback<Pair<String,String>>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Pair<String,String> t) {
				ArrayList<FacBean> facBeans = ParmsJson.stringToGson(
						t.second, new TypeToken<ArrayList<FacBean>>() {}.getType());
				// When the list does not parse, the grid is left untouched.
				if (facBeans != null) {
					String[] facArray = Tools.strToArray(facs, ";");
					FacAdapter adapter = new FacAdapter(
							House_RentDetails.this, facBeans,facArray==null?new String[0]:facArray, false);
					adapter.setListView(gridFac);
				}
			}
		}, House_RentDetails.this).execute(params);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// text_phone is null before loadDetails runs, which covers the onResume that follows
		// onCreate; after login the stored number replaces the masked text, and text_dail gets a
		// different fixed label from the one used when already logged in.
		if(MG.getMg().getIsLogIn() && text_phone!=null 
				&& !TextUtils.isEmpty(String.valueOf(text_phone.getTag()))){
			text_phone.setText(String.valueOf(text_phone.getTag()));
			text_dail.setText("\u8054\u7cfb\u5546\u5bb6");
		}
	}
}
