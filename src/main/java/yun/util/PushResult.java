/*
 * Opens the screen for a tapped push notification: items with a positive category go to Tools'
 * detail screen for that id and category, and others open PushMsg with the title and content as
 * extras. Every launch goes through the wrapped context, which adds the new-task flag and the
 * isFromPush extra.
 */
package yun.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import yun.bean.PushBean;
import yun.main.PushMsg;

/**
 * 处理点击推送后的跳转：消息打开PushMsg，信息打开它所在模块的详情页
 */
public class PushResult {

	private Context context;
	private PushBean bean;

	public PushResult(Context context, PushBean bean) {
		// 推送从应用的上下文启动界面，需要新的任务，并让界面知道它来自推送
		this.context = new ContextWrapper(context) {
			@Override
			public void startActivity(Intent intent) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isFromPush", true);
				super.startActivity(intent);
			}
		};
		this.bean = bean;
	}

	public void startSkip() {
		// With no bean, no screen opens.
		if (bean == null) {
			return;
		}
		if (bean.getCategory() > 0) {
			Tools.skipTargetDetails(context, bean.getId(), bean.getCategory());
		} else {
			Intent intent = new Intent(context, PushMsg.class);
			intent.putExtra("msg_title", bean.getTitle());
			intent.putExtra("msg_content", bean.getContent());
			context.startActivity(intent);
		}
	}
}
