/*
 * Bound service that downloads the update package into the file UpdateHelp names, showing progress
 * in an ongoing notification. A client binds and calls start on the returned binder; a call while
 * a task exists does nothing. The task reports through a Handler bound to the thread that calls
 * start: what 1 carries the percent shown in the notification, and what 0 removes the
 * notification, clears the task, starts installation and stops the service.
 */
package yun.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.belviren.R;

import yun.util.Config;

/**
 * 在后台下载新版本，通知栏显示进度，下载完交给UpdateHelp安装
 */
public class DownloadService extends Service {

	private static final int NOTIFY_ID = 1;

	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Set by start and cleared after a successful download; while it is set, start returns early.
	 */
	private UpdateDownTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		public void start() {
			if (task != null) {
				return;
			}
			final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			final RemoteViews views = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
			@SuppressWarnings("deprecation")
			final Notification.Builder builder = new Notification.Builder(DownloadService.this)
					.setSmallIcon(R.drawable.ic_launcher).setContent(views).setOngoing(true);
			// Posted before the download begins, so the progress layout appears right away.
			manager.notify(NOTIFY_ID, builder.build());
			task = new UpdateDownTask(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						views.setTextViewText(R.id.tv_progress, msg.arg1 + "%");
						views.setProgressBar(R.id.pro_update, 100, msg.arg1, false);
						// Changes to the RemoteViews reach the screen only when the notification
						// is posted again under the same id, replacing the old one.
						manager.notify(NOTIFY_ID, builder.build());
					} else if (msg.what == 0) {
						manager.cancel(NOTIFY_ID);
						task = null;
						UpdateHelp.getInstance().installApk();
						stopSelf();
					}
				}
			});
			task.execute(Config.DONWLOADAPK);
		}
	}
}
