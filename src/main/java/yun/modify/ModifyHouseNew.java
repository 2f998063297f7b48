/*
 * Reuses the new-house form of AddHouseNew to edit an existing entry. After the parent's onCreate,
 * loadDetailsData posts the entry id with a modify flag. The callback parses the reply into
 * HouseSDetilbBean, and loadDetails fills the fields, checks a radio button by source, and
 * downloads each stored picture. Each finished download adds a local path to allPicPath and
 * rebuilds ScanPicAdapter.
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

import yun.add.AddHouseNew;
import yun.addimg.ScanPicAdapter;
import yun.bean.HouseSDetilbBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ModifyHouseNew extends AddHouseNew {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDetailsData() ; 
	}
	
	/** 
	 * 加载详情
	 **/
	private void loadDetailsData() {
		// Without a network, no dialog opens and the form stays as the parent built it.
		if (checkNet()) {
			// Parameters are "name,value" strings, so entry 42 sends "id,42" along with
			// "isModify,1".
			final String[] getLoadDetails = new String[] {Tools.getUrl("/pro_6/details_new_house.php"), "id,"+rootBundle.getInt("infoId"),"isModify,1" };
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					HouseSDetilbBean bean = ParmsJson
							.stringToGson(t.second,
									new TypeToken<HouseSDetilbBean>() {
									}.getType());
					loadDetails(bean);
				}
			}, this).execute(getLoadDetails);
		}
	}
	/** 
	 * 加载数据
	 **/
	private void loadDetails(HouseSDetilbBean bean){
		if(bean != null){
			// A sale price of 0 shows the price_meet text instead of "0".
			edit_rent.setText(bean.getSalePrice()==0?getString(R.string.price_meet):String.valueOf(bean.getSalePrice())) ;
			edit_shi.setText(bean.getShi()) ; 
			edit_ting.setText(bean.getTing()) ; 
			edit_wei.setText(bean.getWei()) ; 
			edit_floor.setText(bean.getFloor()) ; 
			edit_totalFloor.setText(bean.getTotalFloor()) ; 
			edit_area.setText(bean.getArea()) ; 
			edit_title.setText(bean.getTitle()) ; 
			edit_describe.setText(bean.getDescribe()) ; 
			edit_link.setText(bean.getLink()) ; 
			edit_phone.setText(bean.getPhone()) ; 
			edit_address.setText(bean.getAddress()) ; 
			edit_drection.setText(bean.getToward()) ; 
			// Source 0 checks radio0; any other value checks radio1.
			if(bean.getSource() == 0){
				((RadioButton)findViewById(R.id.radio0)).setChecked(true);
			}else{
				((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			}
			if(!TextUtils.isEmpty(bean.getBigPics())){
				// bigPics is a semicolon-separated list of paths. Each local name is the part
				// after the last "/", so "a/b/c.jpg" gives "c.jpg", stored under
				// ConfigManager.path.
				String[] tempArray = bean.getBigPics().split(";") ; 
				for (int i = 0; i < tempArray.length; i++) {
					String tempName ; 
					if(tempArray[i].contains("/")){
						String[] str = tempArray[i].split("/");
						tempName = str[str.length-1] ; 
					}else{
						tempName = tempArray[i] ;
					}
					// A single {local path, server path} pair is wrapped in a two-level array
					// because that is the form ScanPicAdapter takes.
					final String[][] tempPath = new String[][]{{ConfigManager.path+tempName,tempArray[i]}};
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {
						@Override
						public void onFinish(Pair<String, Bitmap> t) {
						  // The downloaded bitmap is recycled at once; only the local path is kept
						  // for the adapter.
						  if(t!=null &&t.second != null)
							  t.second.recycle();
						  allPicPath.add(tempPath[0][0]);
						  // A new adapter is set after each completed download, so the strip grows
						  // by one picture per download.
						  scanPicAdapter = new ScanPicAdapter(ModifyHouseNew.this, allPicPath, tempPath);
						  layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					},this).execute(Tools.getUrl(tempArray[i])) ; 
				}
			}
		}
	}
}
