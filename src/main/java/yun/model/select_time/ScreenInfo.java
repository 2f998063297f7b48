/*
 * Wraps an Activity to report the display's height in pixels from its resources' display metrics.
 */
package yun.model.select_time;

import android.app.Activity;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
