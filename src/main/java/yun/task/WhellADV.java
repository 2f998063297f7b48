/*
 * Fetches advertisements for an AdvertisementView and then returns the surrounding pull-to-refresh
 * scroll view to the top. startTask posts only when params has at least one entry. When the reply
 * parses to a non-empty list, the view's current adapter is closed before flush loads the new
 * list. The scroll reset is posted to the view's queue so it runs after the pending layout work.
 * close releases the advertisement view and ignores any exception it throws.
 */
package yun.task;

import android.content.Context;
import android.util.Pair;
import android.widget.ScrollView;

import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;

import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.Advertisement;
import yun.util.ParmsJson;
import yun.widget.AdvertisementView;

public class WhellADV implements Closeable {

	private Context mContext;
	private String[] params;
	private AdvertisementView advertisementView;
	private PullToRefreshScrollView layout_scroll;

	public WhellADV(Context mContext, AdvertisementView advertisementView,
			String[] params, PullToRefreshScrollView layout_scroll) {
		this.mContext = mContext;
		this.advertisementView = advertisementView;
		this.params = params;
		this.layout_scroll = layout_scroll;
	}

	public void startTask() {
		if (params != null && params.length >= 1) {
			new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					ArrayList<Advertisement> advertisements = ParmsJson
							.stringToGson(t.second,
									new TypeToken<ArrayList<Advertisement>>() {
									}.getType());
					// An empty or unparseable reply skips this block, so the ads already shown
					// stay in place.
					if (advertisements != null && advertisements.size() >= 1) {
						if (advertisementView.adapter != null) {
							advertisementView.adapter.close();
						}
						advertisementView.flush(advertisements, null);
						layout_scroll.post(new Runnable() {
							@Override
							public void run() {
								layout_scroll.scrollTo(0, 0);
								((ScrollView) layout_scroll.getRefreshableView())
										.smoothScrollBy(0, 0);
							}
						});

					}

				}
			}, mContext).execute(params);

		}
	}

	@Override
	public void close() {
		try {
			if (advertisementView != null) {
				advertisementView.close();
			}
		} catch (Exception e) {
		}
	}

}
