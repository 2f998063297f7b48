/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no device here: once started, it
 * reports the fix given by the system properties belviren.location.lat, belviren.location.lng,
 * belviren.location.addr and belviren.location.city to its listeners on the main thread, and
 * reports nothing while those settings are absent.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		// One fix per start; the option's scan span is ignored, while the SDK repeats at that
		// interval.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				BDLocation fix = settingFix();
				if (fix == null || !started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	static BDLocation settingFix() {
		String lat = System.getProperty("belviren.location.lat");
		String lng = System.getProperty("belviren.location.lng");
		if (lat == null || lng == null) {
			return null;
		}
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), 30f,
				System.getProperty("belviren.location.addr", ""), System.getProperty("belviren.location.city", ""));
	}
}
