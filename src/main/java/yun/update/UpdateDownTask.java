/*
 * Downloads a URL on a background thread into the file UpdateHelp names and relays progress and
 * success to a Handler. Progress goes through publishProgress, so onProgressUpdate forwards it
 * from the UI thread as what 1 with the percent in arg1. Only a true result sends what 0; a false
 * result sends nothing.
 */
package yun.update;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：进度以what=1、arg1=百分比发给handler，下载完成发what=0
 */
public class UpdateDownTask extends AsyncTask<String, Integer, Boolean> {

	private Handler handler;

	public UpdateDownTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File apk = UpdateHelp.getInstance().getApkFile();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 ends the task with false before the file is created.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			// This is -1 when the server sends no length, and then every reported percent is 0.
			int length = conn.getContentLength();
			apk.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int read;
			long total = 0;
			int lastRate = -1;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
				// Long arithmetic keeps total * 100 from overflowing; 2,500,000 of 10,000,000
				// bytes gives 25.
				int rate = length > 0 ? (int) (total * 100 / length) : 0;
				// Sending only when the whole percent changes limits a download to at most 101
				// progress messages.
				if (rate != lastRate) {
					lastRate = rate;
					publishProgress(rate);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Message msg = handler.obtainMessage(1);
		msg.arg1 = values[0];
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			handler.sendEmptyMessage(0);
		}
	}
}
