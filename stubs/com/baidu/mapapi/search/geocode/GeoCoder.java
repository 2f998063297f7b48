/*
 * Stand-in for the Baidu map SDK's GeoCoder. There is no geocoding service here: a reverse lookup
 * answers, later on the main thread, with an address made from the point itself.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US,
							"北纬%.5f 东经%.5f", option.location.latitude, option.location.longitude)));
				}
			}
		});
		return true;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		destroyed = true;
	}
}
