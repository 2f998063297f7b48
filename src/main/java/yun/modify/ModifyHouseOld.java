/*
 * Reuses the rent form of AddHouseRent to edit an existing rental. After the parent's onCreate,
 * loadDetailsData posts the entry id with a modify flag. loadDetails fills the fields from the
 * parsed HouseSDetilbBean, starts the facility request with the saved facilities, and downloads
 * each stored picture into allPicPath and ScanPicAdapter. The facility grid is filled by the
 * two-argument getFacData. The inherited no-argument version is overridden with an empty body.
 */
package yun.modify;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;
import task.GetIconTask;

import util.ConfigManager;

import view.FixedItemGridView;

import yun.adapter.FacAdapter;
import yun.add.AddHouseRent;
import yun.addimg.ScanPicAdapter;
import yun.bean.FacBean;
import yun.bean.HouseSDetilbBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ModifyHouseOld extends AddHouseRent{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadDetailsData() ; 
	}
	
	/** 
	 * 加载详情
	 **/
	private void loadDetailsData() {
		if (checkNet()) {
			// Parameters are "name,value" strings, so entry 42 sends "id,42" and "isModify,1".
			final String[] getLoadDetails = new String[] {Tools.getUrl("/pro_6/details_rent_house.php"), "id,"+rootBundle.getInt("infoId"),"isModify,1" };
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
			// The rent is shown as a plain number with no special text for 0, unlike the sale
			// price on the new-house screen.
			edit_rent.setText(String.valueOf(bean.getRent())) ;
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
			// Source 0 checks radio0, any other value radio1. The facility request that follows
			// runs independently of the picture downloads.
			if(bean.getSource() == 0){
				((RadioButton)findViewById(R.id.radio0)).setChecked(true);
			}else{
				((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			}
			//展示配套设施
			getFacData(gridFac,bean.getFac()) ; 
			// Each semicolon-separated path becomes a local file under ConfigManager.path named by
			// its last "/" segment, e.g. "x/y.jpg" gives "y.jpg".
			if(!TextUtils.isEmpty(bean.getBigPics())){
				String[] tempArray = bean.getBigPics().split(";") ; 
				for (int i = 0; i < tempArray.length; i++) {
					String tempName ; 
					if(tempArray[i].contains("/")){
						String[] str = tempArray[i].split("/");
						tempName = str[str.length-1] ; 
					}else{
						tempName = tempArray[i] ;
					}
					final String[][] tempPath = new String[][]{{ConfigManager.path+tempName,tempArray[i]}};
					new GetIconTask(new Callback<Pair<String,Bitmap>>() {
						@Override
						public void onFinish(Pair<String, Bitmap> t) {
						  // The bitmap is only needed long enough to finish the download, so it is
						  // recycled and just the local path is kept.
						  if(t!=null &&t.second != null)
							  t.second.recycle();
						  allPicPath.add(tempPath[0][0]);
						  // A new adapter replaces the old one after every download, each time
						  // with the full allPicPath.
						  scanPicAdapter = new ScanPicAdapter(ModifyHouseOld.this, allPicPath, tempPath);
						  layout_horizontalListview.setAdapter(scanPicAdapter);
						}
					},this).execute(Tools.getUrl(tempArray[i])) ; 
				}
			}
		}
	}
	//加载整个配套设施
	private void getFacData(final FixedItemGridView gridFac,final String facs) {
		// Fetches the full facility list and passes the entry's saved facilities, a
		// semicolon-separated string, to FacAdapter. A null split result becomes an empty array,
		// so no facility is marked.
		String url = Tools.getUrl("/pro_6/house_fac.php");
		// No progress dialog is shown for this request.
		new GetDataByPostTask(new Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				ArrayList<FacBean> facBeans = ParmsJson
						.stringToGson(t.second,
								new TypeToken<ArrayList<FacBean>>() {
								}.getType());
				// A reply that fails to parse leaves the grid without an adapter.
				if (facBeans != null) {
					String[] facArray = Tools.strToArray(facs, ";");
					new FacAdapter(ModifyHouseOld.this, facBeans,facArray==null?new String[]{}:facArray, true)
					.setListView(gridFac);
				}
			}
		}, this).execute(url);
	}
	/**
	 * Empty on purpose: this screen fills the facilities only after the details arrive, through
	 * the two-argument overload.
	 */
	@Override
	public void getFacData(){}
}
