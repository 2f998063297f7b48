/*
 * Full-screen pager over the picture list that ScanPicAdapter sends. onCreate reads the beans and
 * start index from the intent extras, sets the counter title, then hands both to
 * Adapter_ImageAdapterUrl. That adapter reports page changes back through currentState and is
 * closed in onDestroy.
 */
package yun.addimg;

import android.os.Bundle;
import android.view.View;

import com.belviren.R;

import java.io.IOException;
import java.util.ArrayList;

import model.phototview.Adapter_ImageAdapterUrl;
import model.phototview.Tools_ShowPicBean;

import yun.common.BaseActivity;

public class ShowBigPictureMultiple extends BaseActivity implements Adapter_ImageAdapterUrl.CurrentListener{

	private ArrayList<Tools_ShowPicBean> showPicBeans;
	private Adapter_ImageAdapterUrl adapter;
	private int defaultPosition;
	
	@Override
	public int getSourseView() {
		return R.layout.addpic_show_pic_multiple;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an extras bundle. The list must be present, because intView reads its size.
		showPicBeans = (ArrayList<Tools_ShowPicBean>) getIntent().getExtras().getSerializable("showPicBeans");
		defaultPosition = getIntent().getExtras().getInt("defaultPosition",0);
		intView();
		loadViewPager();
	}
	
	private void intView(){
		findViewById(R.id.text_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the 1-based start page. For example, defaultPosition 2 with 5 pictures gives
		// "3/5".
		String positionStr = new StringBuilder(String.valueOf((defaultPosition+1))).append("/").append(showPicBeans.size()).toString();
		text_center.setText(positionStr);
	}
	
	/**
	 * 加载viewpager
	 */
	private void loadViewPager(){
		adapter = new Adapter_ImageAdapterUrl(this, showPicBeans,defaultPosition);
		adapter.setCurrentListener(this);
		adapter.setViewPagerAdapter(findViewById(R.id.viewpager_pics));
	}
	
	@Override
	public void onDestroy() {
		// An IOException from close is only printed, so super.onDestroy still runs.
		try {
			adapter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void currentState(Tools_ShowPicBean showPicBean, int totalPics) {
		// Adds 1 to getSelfPosition, which every caller fills 0-based, so pictures show as 1..n.
		String positionStr = new StringBuilder(String.valueOf((showPicBean.getSelfPosition()+1))).append("/").append(totalPics).toString();
		text_center.setText(positionStr);
	}

}
