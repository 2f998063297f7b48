/*
 * Loads the welfare list and reports it through the shared OnFinishDataListener, tagging every
 * result with "welfare". getdata first looks in the "myAccount" preferences under today's date
 * plus "welfare". A stored reply is parsed directly; otherwise it posts to the server, and
 * saveData stores a non-empty reply before handing it to parmsJson. parmsJson turns the text into
 * NameIdBean objects. The listener must be set before getdata, since each result path calls it.
 */
package yun.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.NameIdBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class WelfareTask {

	private OnFinishDataListener onFinishDataListener;
	private Context mContext;

	public WelfareTask(Context mContext) {
		this.mContext = mContext;
	}

	public void getdata() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The date is part of the key, so a stored reply is reused only on the day it was saved.
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount",
				Activity.MODE_PRIVATE);
		String data = share.getString(currentTime + "welfare", null);
		if (data != null) {
			parmsJson(data);
		} else {
			String params = Tools.getUrl("/pro_5/job_welfare.php");

			new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					saveData(t.second);

				}
			}, mContext).execute(params);

		}
	}

	private void saveData(String result) {

		// An empty reply is reported as null without being stored, so the next call asks the
		// server again.
		if (TextUtils.isEmpty(result)) {
			onFinishDataListener.finishData("welfare", null);
		} else {
			SharedPreferences share = mContext.getSharedPreferences("myAccount",
					Activity.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String currentTime = df.format(new Date());
			share.edit().putString(currentTime + "welfare", result).commit();
			parmsJson(result);
		}

	}

	@SuppressWarnings("unchecked")
	private void parmsJson(String result) {

		List<NameIdBean> allWelfare = ParmsJson.stringToGson(
				result, new TypeToken<ArrayList<NameIdBean>>() {
				}.getType());
		// A reply that parses to nothing, or to an empty array, reaches the listener as null,
		// still tagged "welfare".
		if (allWelfare != null && allWelfare.size() > 0) {
			onFinishDataListener.finishData("welfare", allWelfare);
		} else {
			onFinishDataListener.finishData("welfare", null);
		}
	}

	public void setOnFinishDataListener(
			OnFinishDataListener onFinishDataListener) {
		this.onFinishDataListener = onFinishDataListener;
	}

}
