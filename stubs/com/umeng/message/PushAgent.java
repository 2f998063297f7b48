/*
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service: it keeps the click
 * handler, and deliver() hands a clicked notification with custom text to it, as the SDK does.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private UmengNotificationClickHandler clickHandler;
	private boolean enabled;
	private boolean debugMode;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** A notification with this custom text is clicked. */
	public void deliver(String custom) {
		if (clickHandler != null) {
			clickHandler.dealWithCustomAction(context, new UMessage(custom));
		}
	}
}
