/*
 * Loads a category list for a caller-chosen data name, reusing a copy saved the same day.
 * updateCityData records dataName, which later forms the cache key, then reads the "myAccount"
 * preferences under today's date plus that name; on a miss it posts the caller's params. parmsJson
 * reports the parsed ClassBean list, or null, to the listener. Only after a non-empty list has
 * been reported does saveData store the raw text. The listener must be set before updateCityData.
 */
package yun.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.ClassBean;
import yun.util.ParmsJson;

public class StoreCategoryTask {

	private OnFinishDataListener onFinishDataListener;
	private Context mContext;
	private String dataName;

	public StoreCategoryTask(Context mContext) {
		this.mContext = mContext;
	}

	public void updateCityData(String dataName, String[] params) {

		// Kept in a field because saveData runs later, from the network callback, and needs the
		// same name to build its key.
		this.dataName = dataName;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount",
				Activity.MODE_PRIVATE);
		String data = share.getString(currentTime + dataName, null);
		if (data != null) {
			parmsJson(data);
		} else {
			new GetDataByPostTask(new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					parmsJson(t.second);

				}
			}, mContext).execute(params);
		}

	}

	@SuppressWarnings("unchecked")
	private void parmsJson(String result) {

		List<ClassBean> allCategories = ParmsJson.stringToGson(
				result, new TypeToken<ArrayList<ClassBean>>() {
				}.getType());
		if (allCategories != null && allCategories.size() > 0) {
			onFinishDataListener.finishData(allCategories);
			// Saving only after a successful parse means an empty or unparseable reply is never
			// cached. A cache hit is written back under the same key, which leaves the stored text
			// unchanged.
			saveData(result);
		} else {
			onFinishDataListener.finishData(null);
		}
	}

	private void saveData(String result) {

		SharedPreferences share = mContext.getSharedPreferences("myAccount",
				Activity.MODE_PRIVATE);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		share.edit().putString(currentTime + dataName, result).commit();
		
	}

	public void setOnFinishDataListener(
			OnFinishDataListener onFinishDataListener) {
		this.onFinishDataListener = onFinishDataListener;
	}

	public interface OnFinishDataListener {

		public void finishData(List<ClassBean> allCategories);

	}

}
