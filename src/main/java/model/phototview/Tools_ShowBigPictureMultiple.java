/*
 * Holds a picture list and a custom ViewPager and joins them through Adapter_ImageAdapterUrl.
 * setData must run before SetViewPagerAdapter, which does nothing while the list or the pager is
 * null. closeAdapter empties the adapter's bitmap cache.
 */
package model.phototview;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片加载器
 * 
 */
public class Tools_ShowBigPictureMultiple {

	private WyViewPager_MyViewPager myViewPager;

	/** 图片地址集合 */
	private ArrayList<Tools_ShowPicBean> imageUrls;

	private Context mContext;

	/** 构造器需要左滑右滑放大缩小的图片展示窗,图片展示适配器 */
	public Tools_ShowBigPictureMultiple(Context context,
			WyViewPager_MyViewPager myViewPager) {
		this.myViewPager = myViewPager;
		mContext = context;
	}

	private Adapter_ImageAdapterUrl adapter;

	/** 设置数据 */
	public void setData(ArrayList<Tools_ShowPicBean> images) {
		for (int i = 0; i < images.size(); i++) {
			// Writes each entry's list index into the entry itself, e.g. the third picture gets 2.
			images.get(i).setSelfPosition(i);
		}
		this.imageUrls = images;
	}

	/**
	 * 设置并启动图片适配器播放效果
	 * 
	 */
	public void SetViewPagerAdapter() {
		if (imageUrls != null && myViewPager != null) {
			// The adapter opens the pager at defaultPosition.
			adapter = new Adapter_ImageAdapterUrl(mContext, imageUrls,
					defaultPosition);
			adapter.setViewPagerAdapter(myViewPager);
		}
	}

	/** 关闭图片适配器 */
	public void closeAdapter() {
		try {
			if (adapter != null) {
				adapter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private int defaultPosition;

}
