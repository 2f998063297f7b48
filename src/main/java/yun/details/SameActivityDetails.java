/*
 * Shows one activity record fetched by the "id" extra. loadDetailsData posts the id, the callback
 * parses an ActivityBean, and loadDetails fills the title, address, introduction and a row of
 * thumbnails. The bean is stored in a field for the share button in onClick, which passes null
 * until a reply has been bound. Keep and share both read the "module" extra.
 */
package yun.details;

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

import yun.bean.ActivityBean;
import yun.common.CommonActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SameActivityDetails extends CommonActivity{

	private ActivityBean activityBean;
	
	@Override
	public int getSourseView() {
		return R.layout.details_same_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowContent(0);
		loadDetailsData();
		initHead();
		
	}

	//载入页面数据
	private void loadDetailsData() {

		if(checkNet()){
			
			String[] params = {Tools.getUrl("/remain/sameActivity_detalis.php"),
					"id,"+rootBundle.getInt("id")};
			Progress.onCreateDialog(R.string.loading_data);
			new GetDataByPostTask(new Callback<Pair<String, String>>() {
				@Override
				public void onFinish(Pair<String, String> t) {
					Progress.onfinishDialog();
					ActivityBean activityBean = ParmsJson.stringToGson(t.second, new TypeToken<ActivityBean>(){}.getType());
					loadDetails(activityBean);
				}
			}, this).execute(params);

		}

	}
	
	//绑定数据
	private void loadDetails(final ActivityBean activityBean) {
		
		if(activityBean == null){

			// A null parse switches to the ShowContent(2) view, and the field keeps its previous
			// value.
			ShowContent(2);
		}else{

			ShowContent(1);
			
			this.activityBean = activityBean;
			LinearLayout layout_pics = (LinearLayout) findViewById(R.id.layout_pics);
			TextView text_title = (TextView) findViewById(R.id.text_title);
			TextView text_address = (TextView) findViewById(R.id.text_address);
			TextView text_introduction = (TextView) findViewById(R.id.text_introduction);
			text_title.setText(activityBean.getTitle());
			text_address.setText(activityBean.getAddress());
			text_introduction.setText(activityBean.getIntroduction());

			// Thumbnails come from smallPics, but a tap opens bigPics at the same index, so both
			// ";"-separated lists must keep pictures in the same order. For example, tapping the
			// third thumbnail opens big picture 2. Without small pictures, the strip stays empty
			// but visible.
			if(!TextUtils.isEmpty(activityBean.getSmallPics())){

				final String[] tempArray = activityBean.getSmallPics().split(";");
				for(int i=0;i<tempArray.length;i++){
					final int position = i;
					LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_img, null);
					ImageView img = (ImageView) ly.findViewById(R.id.img);
					img.setTag(i);
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showBitPics(activityBean.getBigPics(), position);

						}
					});
					imgSort.loadImageViews(tempArray[i], img, true);
					layout_pics.addView(ly);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.text_right://顶部收藏按钮
			// A missing module or id extra is read as 0.
			keep(rootBundle.getInt("module"), rootBundle.getInt("id"));
			break;
		case R.id.text_center_right://顶部分享按钮
			share(rootBundle.getInt("module"), activityBean);
			break;
		}
	}
}
