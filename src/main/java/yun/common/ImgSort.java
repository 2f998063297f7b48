/*
 * Loads images into ImageViews by URL, using a soft-reference memory cache and downloads in the
 * background. loadImageViews turns spaces into %20, applies Tools.getUrl, tags the view with the
 * result and records the view. It then sets a cached bitmap or starts a GetIconTask. The shared
 * callback caches each downloaded bitmap and sets it on every recorded view whose tag still equals
 * that URL. close empties the cache and the view list and drops the callback, so no loading should
 * follow it.
 */
package yun.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.ImageView;

import com.ralnolio.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import task.Callback;
import task.GetIconTask;

import util.OnlyYouHelpMe;

import task.MyCloseable;
import yun.util.Tools;

public class ImgSort implements MyCloseable {
	/**
	 * A reclaimed soft reference counts as a miss, and that URL is downloaded again.
	 */
	private Map<String, SoftReference<Bitmap>> mImageCacheMap = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * A view is added on every call with a non-empty URL, hits included, so one view can appear
	 * several times.
	 */
	private ArrayList<ImageView> ImageViews = new ArrayList<ImageView>();
	private Context mContext;

	public ImgSort(Context context) {
		this.mContext = context;
	}

	/** 加载图片视图 **/
	public void loadImageViews(String url_imgIcon, ImageView imageView,
			Boolean isNeedDefault) {
		if (OnlyYouHelpMe.isEmpty(url_imgIcon)) {
			// An empty tag keeps a download for the view's previous URL from landing on it.
			imageView.setTag("");
			if (isNeedDefault)
				imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			String url = url_imgIcon.replaceAll(" ", "%20");
			url = Tools.getUrl(url);
			imageView.setTag(url);
			Bitmap bitmap = null;
			ImageViews.add(imageView);
			// 首先检查缓存中是否拥有该图片
			if (null != mImageCacheMap.get(url)
					&& null != mImageCacheMap.get(url).get()) {
				bitmap = mImageCacheMap.get(url).get();
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				// 开启异步执行任务线程下载图片
				new GetIconTask(callback, mContext, 90000).execute(url);
			}
		}
	}

	Callback<Pair<String, Bitmap>> callback = new Callback<Pair<String, Bitmap>>() {

		@Override
		public void onFinish(Pair<String, Bitmap> t) {
			if (t != null && t.second != null) {
				SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(
						t.second);
				mImageCacheMap.put(t.first, softRef);
				for (int i = 0; i < ImageViews.size(); i++) {
					// The tag check skips views that were reassigned to another URL while the
					// download ran.
					if (ImageViews.get(i).getTag().equals(t.first)) {
						ImageViews.get(i).setImageBitmap(t.second);
					}
				}
			}
		}
	};

	@Override
	public void close() {
		if (mImageCacheMap != null) {
			mImageCacheMap.clear();
			for (int i = 0; i < mImageCacheMap.size(); i++) {
				if (mImageCacheMap.get(i) != null
						&& mImageCacheMap.get(i).get() != null) {
					mImageCacheMap.get(i).get().recycle();
				}
			}
		}
		if (ImageViews != null) {
			ImageViews.clear();
		}
		callback=null;
		System.gc();
	}
}
