/*
 * Shows a looping advertisement banner. flush hands the list to AdvPageAdapter, which reports an
 * almost endless count and maps each position back into the list with a modulo, while
 * PointIndicator marks the current item. Images load on demand through GetIconTask and are cached
 * in the adapter by URL, and each finished load triggers a redraw. Tapping an ad opens LoadUrlPage
 * with its title and link. flush must run before close, and the list must not be empty, because
 * every position is reduced modulo its size.
 */
package yun.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belviren.R;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import task.Callback;
import task.GetIconTask;

import util.OnlyTools;
import util.OnlyYouHelpMe;

import yun.bean.Advertisement;
import yun.common.LoadUrlPage;
import yun.util.Tools;

public class AdvertisementView extends LinearLayout implements Closeable,AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private BannerGalleryPage mBannerGallery;

	private PointIndicator mPointIndicator;

	public AdvertisementView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// The child views can only be found here, once the inflated XML children have been
		// attached.
		mBannerGallery = (BannerGalleryPage) findViewById(R.id.gallery);
		mPointIndicator = (PointIndicator) findViewById(R.id.pointIndicator);
	}
	
	public void flush(ArrayList<Advertisement> list, ViewPager pager) {
		mList = list;
		adapter = new AdvPageAdapter(getContext(),mList);
		mBannerGallery.setAdapter(adapter);

		mPointIndicator.setCount(mList.size());

		// start in the middle of the virtually endless adapter
		int position = Integer.MAX_VALUE / 2;
		mBannerGallery.setSelection(position);
		// MAX_VALUE / 2 is 1073741823. With 4 ads the remainder is 3, so the indicator starts on
		// the last dot; with 3 ads it is 0.
		position %= mList.size();
		mPointIndicator.setSelection(position);
		mBannerGallery.setPager(pager);
		mBannerGallery.setOnItemSelectedListener(this);
		mBannerGallery.setOnItemClickListener(this);
		mBannerGallery.play();
	}

	/**
	 * flush creates this adapter and close calls it, so close relies on flush having run first.
	 */
	public AdvPageAdapter adapter;

	public void close() {
		adapter.close();
	}

	private ArrayList<Advertisement> mList;
	public class AdvPageAdapter extends BaseAdapter implements Closeable,Callback<Pair<String,Bitmap>> {
		Context mContext;
		ArrayList<Advertisement> mList;
		HashMap<String,Bitmap> mBitmap = new HashMap<String,Bitmap>();

		public AdvPageAdapter(Context context,ArrayList<Advertisement> list) {
			mContext = context;
			mList = list;
		}

		/**
		 * A near-endless count lets the gallery scroll far both ways from the middle start;
		 * getView folds each position back into the list.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is, and only a new one gets the scale type and a height
			// of half of OnlyTools.getScreenInfo(mContext, 0).
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, OnlyTools.getScreenInfo(mContext, 0)/2));
			}
			Bitmap bitmap=null;
			// For example, position 7 with 3 ads shows item 1.
			position = position % mList.size();
			String url = mList.get(position).getPic();
			if(TextUtils.isEmpty(url)){
			}else{
				// The cache key is the Tools.getUrl form, the same string passed to GetIconTask. A
				// result stored under obj.first is found here only if it uses that key.
				bitmap=mBitmap.get(Tools.getUrl(url));
			}
			if(bitmap!=null){
				imageView.setImageBitmap(bitmap);
			}else if(!TextUtils.isEmpty(url)){
				// On a miss the view keeps whatever it showed before. The task reports back
				// through onFinish, whose notifyDataSetChanged re-runs getView so the cached
				// bitmap is picked up.
				new GetIconTask(this, getContext()).execute(
						Tools.getUrl(url));
			}
			return imageView;
		}
		/**
		 * close sets this flag, and onFinish then recycles late results instead of caching them.
		 */
		private boolean isClose=false;
		public void close() {
			isClose=true;
			for(Map.Entry<String, Bitmap> entry:mBitmap.entrySet()){
				Bitmap bitmap=entry.getValue();
				if(bitmap!=null)bitmap.recycle();
			}
			mBitmap.clear();
			mBannerGallery.close();
		}
		@Override
		public void onFinish(Pair<String, Bitmap> obj) {
			if(obj!=null){
				// A bitmap that arrives after close is recycled at once, because the cache has
				// already been emptied.
				if(isClose==true&&obj.second!=null){
					obj.second.recycle();
				}else{
					mBitmap.put(obj.first, obj.second);
					notifyDataSetChanged();
				}
			}
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// This uses the same modulo as getView, so the tapped virtual position maps to the ad on
		// screen.
		String url = mList.get(position%mList.size()).getUrl();
		if(!OnlyYouHelpMe.isEmpty(url)){
			Intent intent = new Intent(getContext(), LoadUrlPage.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", mList.get(position%mList.size()).getAdName());
			bundle.putString("url", url);
			getContext().startActivity(intent.putExtras(bundle));
		}
	}	

	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Keeps the indicator dot in step with the gallery selection.
		int pos = position % mList.size();
		mPointIndicator.setSelection(pos);
	}

	public void onNothingSelected(AdapterView<?> adapterView) {}
}
