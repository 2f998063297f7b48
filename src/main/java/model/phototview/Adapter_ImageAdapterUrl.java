/*
 * Feeds a list of picture entries into a custom ViewPager. Each page is a new zoomable photo view,
 * filled from a URL-keyed soft-reference bitmap cache or, on a miss, by an asynchronous
 * GetIconTask. setViewPagerAdapter binds the adapter, registers it as the page listener and jumps
 * to the starting page. Page selections go to an optional CurrentListener with the entry and the
 * total count, and close empties the cache.
 */
package model.phototview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import task.Callback;
import task.GetIconTask;

public class Adapter_ImageAdapterUrl extends PagerAdapter implements Closeable,
		ViewPager.OnPageChangeListener {
	private ArrayList<Tools_ShowPicBean> showPicBeans;
	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure, so a cache hit can
	 * still yield null and lead to a reload.
	 */
	private Map<String, SoftReference<Bitmap>> mImageCacheMap;
	private int defaultPosition = 0;
	private Context mContext;

	public Adapter_ImageAdapterUrl(Context context,
			ArrayList<Tools_ShowPicBean> showPicBeans, int defaultPosition) {
		super();
		this.mImageCacheMap = new HashMap<String, SoftReference<Bitmap>>();
		this.showPicBeans = showPicBeans;
		this.defaultPosition = defaultPosition;
		mContext = context;
	}

	/**
	 * 图片加载到viewPager中
	 * 
	 * @param viewPager
	 */
	public void setViewPagerAdapter(View viewPager) {
		// The passed view must be a WyViewPager_MyViewPager, or the cast throws
		// ClassCastException.
		WyViewPager_MyViewPager pager = (WyViewPager_MyViewPager) viewPager;
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
		// Runs after setAdapter so that the adapter's pages exist when the start position is
		// applied.
		pager.setCurrentItem(defaultPosition);
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		final PhototView_PhotoView photoView = new PhototView_PhotoView(
				container.getContext());
		loadImg(position, photoView);
		container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the page key, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return showPicBeans.size();
	}

	private void loadImg(final int position, final PhototView_PhotoView photoView) {
		String url = showPicBeans.get(position).getUrl();
		photoView.setTag(url);
		SoftReference<Bitmap> softReference = mImageCacheMap.get(url);
		Bitmap bitmap = null;
		if (softReference != null)
			bitmap = softReference.get();
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
		} else {
			Callback<Pair<String, Bitmap>> cb = new Callback<Pair<String, Bitmap>>() {
				@Override
				public void onFinish(Pair<String, Bitmap> t) {
					if (photoView != null) {
						SoftReference<Bitmap> d = new SoftReference<Bitmap>(
								t.second);
						// The bitmap is cached under the URL the task reports in t.first, so a
						// page later rebuilt for that URL shows it without another download.
						mImageCacheMap.put(t.first, d);
						photoView.setImageBitmap(t.second);
						System.gc();
					}
				}
			};
			// 设置图片尺寸的大小
			int dstSize = 1000000;
			GetIconTask task = new GetIconTask(cb, mContext, dstSize);
			task.execute(url);
		}
	}

	@Override
	public void close() throws IOException {
	    // Drops only the cache's references; views that already show a bitmap keep it.
	    mImageCacheMap.clear();
	    System.gc();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The listener is optional; while it is null, page changes are not reported.
		if (currentListener != null) {
			currentListener.currentState(showPicBeans.get(position),
					showPicBeans.size());
		}
	}

	public CurrentListener currentListener;
	public void setCurrentListener(CurrentListener currentListener) {
		this.currentListener = currentListener;
	}

	public interface CurrentListener {
		public void currentState(Tools_ShowPicBean showPicBean, int count);
	}

}
