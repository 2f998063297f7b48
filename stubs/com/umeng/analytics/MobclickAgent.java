/* Stand-in for the Umeng analytics SDK: counts the sessions it is told of, sends nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static long sessionContinueMillis;
	private static int resumed;

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}

	public static void onKillProcess(Context context) {
		resumed = 0;
	}
}
