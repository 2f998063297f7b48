/*
 * Checks the server for a different app version and carries out the update. The constructor reads
 * the installed versionName. checkNewVersion compares it with the server's current version and
 * shows the update dialog whenever the two differ. A forced update downloads in-process through
 * UpdateDownTask, whose messages reach mHandler to move a progress dialog and finally install. An
 * optional update starts and binds DownloadService, and conn then tells it to start. Declining a
 * forced update ends the process.
 */
package yun.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.GetDataByPostTask;

import util.ConfigManager;
import util.OnlyYouHelpMe;
import yun.util.ParmsJson;

import yun.bean.LibBean;
import yun.main.MG;
import yun.util.Config;
import yun.util.Tools;

public class UpdateNewApk {
	/**
	 * Stays "0.0" if the package lookup fails, so any server version other than "0.0" offers an
	 * update.
	 */
	private String version = "0.0";
	private Context context;
	public ProgressDialog pBar;
	private DownloadService.DownloadBinder binder;

	public UpdateNewApk(Context context) {
		this.context = context;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 检查apk更新
	 * 
	 * 
	 */
	public void checkNewVersion(final Boolean isNeedNotice) {
		if (context != null) {
			new GetDataByPostTask(new task.Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {

					LibBean commBean = ParmsJson.stringToGson(t.second,
							new TypeToken<LibBean>() {
							}.getType());
					if (commBean != null) {
						// Versions are compared as plain strings for equality, so any difference
						// from the server's value shows the dialog.
						if (!version.equals(commBean.getCurrentVersion())) {

							// An isforce value of 2 marks a forced update; every other value gives
							// the optional dialog.
							if (2 == commBean.getIsforce()) {
								showForcedDownLoadDialog(true,
										commBean.getUpdateLog());
							} else {
								showForcedDownLoadDialog(false,
										commBean.getUpdateLog());

							}
							// With isNeedNotice set, the update log also appears as a short
							// message, and a matching version is reported too; otherwise a
							// matching version stays silent.
							if (isNeedNotice) {
								Tools.ShowByStr(context,
										commBean.getUpdateLog());
							}
						} else {
							if (isNeedNotice) {
								Tools.ShowByStr(context, "当前已经是最新版本");
							}
						}

					}

				}
			}, context).execute(ConfigManager.CHECK_APK);
		}
	}

	/**
	 * 
	 * 显示 强制下载 dialog
	 * 
	 * 
	 */

	private void showForcedDownLoadDialog(final Boolean isForced,
			String describition) {
		final Dialog dialog = new Dialog(context,
				R.style.Theme_Dialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.update_apk_notice, null);
		TextView text_description;
		TextView tbt_cancel;
		TextView tbt_confirm;

		text_description = (TextView) v
				.findViewById(R.id.text_description);
		tbt_cancel = (TextView) v.findViewById(R.id.tbt_cancel);
		tbt_confirm = (TextView) v.findViewById(R.id.tbt_confirm);
		dialog.setContentView(v);
		// Outside touches never close the dialog; back-key cancelling is allowed only for an
		// optional update, as set below.
		dialog.setCanceledOnTouchOutside(false);
		text_description.setText(describition);
		if (isForced) {
			tbt_cancel.setText(context.getResources().getString(
					cn.tordevio.R.string.quit));
			tbt_confirm.setText(context.getResources().getString(
					cn.tordevio.R.string.update));
			dialog.setCancelable(false);
		} else {
			tbt_cancel.setText(context.getResources().getString(
					cn.tordevio.R.string.ignore));
			tbt_confirm.setText(context.getResources().getString(
					cn.tordevio.R.string.update));
			dialog.setCancelable(true);
		}

		tbt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// In a forced update, declining kills the app's own process and then exits.
				if (isForced) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}
		});

		tbt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isForced) {
					// This progress dialog cannot be cancelled; it stays up while mHandler feeds
					// it progress from the download.
					pBar = new ProgressDialog(context);
					pBar.setTitle(context.getString(R.string.update_ing)
							+ MG.getMg().getResources()
									.getString(com.ralnolio.R.string.app_name));
					pBar.setMessage(context.getString(R.string.update_wait));
					pBar.setCancelable(false);
					pBar.setCanceledOnTouchOutside(false);
					pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pBar.show();
					startDownload();
				} else {
					// conn starts the download through the binder once the bind connects.
					Intent it = new Intent(context, DownloadService.class);
					context.startService(it);
					context.bindService(it, conn, Context.BIND_AUTO_CREATE);
					OnlyYouHelpMe.toastShowStr(context,
							context.getString(R.string.update_backupdate));
				}

			}
		});
		dialog.show();
	}

	private UpdateDownTask updateDownTask = null;

	private void startDownload() {
		// The null check stops a second download while one is running; mHandler clears the field
		// when the task reports completion.
		if (updateDownTask == null) {
			updateDownTask = new UpdateDownTask(mHandler);
			updateDownTask.execute(Config.DONWLOADAPK);
		}

	}

	/**
	 * Two values mean a setup call, with the second value as the content length; -1 makes the bar
	 * indeterminate. A single value is the current progress.
	 */
	private void updateProgress(Integer... values) {
		if (pBar != null) {
			if (values.length > 1) {
				int contentLength = values[1];
				if (contentLength == -1) {
					pBar.setIndeterminate(true);
				} else {
					pBar.setMax(contentLength);
				}
			} else {
				pBar.setProgress(values[0]);
			}
		}
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("start service!!!");
			binder.start();
			// The service was started too, so it goes on with the download unbound.
			context.unbindService(this);
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 marks completion: it clears updateDownTask so startDownload can run again,
			// then installs the APK. Message 1 carries a rate in arg1, and only rates below 100
			// reach the progress bar.
			switch (msg.what) {
			case 0:
				updateDownTask = null;
				UpdateHelp.getInstance().installApk();
				break;
			case 1:
				int rate = msg.arg1;
				if (rate < 100) {
					updateProgress(rate);
				}
				break;
			default:
				break;
			}
		}
	};

	public interface ICallbackResult {
		public void OnBackResult(Object obj);
	}

}
