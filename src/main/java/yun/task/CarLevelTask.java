/*
 * Fetches the car level list with a cache that lasts for the current day and reports it to a
 * listener with the tag "level". getData reads the myAccount preferences key formed from today's
 * yyyy-MM-dd string plus "level". A hit is parsed at once; a miss requests the car level endpoint,
 * caches any non-empty reply under that key and parses it. Unlike the brand loader, parsing runs
 * inline, either on the caller's thread or in the request callback, and an empty reply or empty
 * list is reported as null.
 */
package yun.task;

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

public class CarLevelTask {

	private Context mContext;
	public CarLevelTask(Context mContext){
		this.mContext = mContext;
	}
	private OnFinishDataListener onFinishDataListener;
	
	public void getData(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
		String data = share.getString(currentTime+"level", null);
		if(data != null){
			parmsJson(data);
		}else{
			String params = Tools.getUrl("/pro_4/car_level.php");
			new GetDataByPostTask(new Callback<Pair<String,String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					saveData(t.second);
				}
			},mContext).execute(params);
		}

	}
	private void saveData(String result){
		// An empty reply is not cached, so the next call asks the server again.
		if(TextUtils.isEmpty(result)){
			onFinishDataListener.finishData("level", null);
		}else{
			SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String currentTime = df.format(new Date());
			share.edit().putString(currentTime+"level", result).commit();
			parmsJson(result);
		}
	}
	@SuppressWarnings("unchecked")
	private void parmsJson(String result){
		List<NameIdBean> allLevels = ParmsJson.stringToGson(result, new TypeToken<ArrayList<NameIdBean>>() {}.getType());
		if(allLevels != null && allLevels.size() > 0){
			onFinishDataListener.finishData("level",allLevels);
		}else{
			onFinishDataListener.finishData("level",null);
		}
	}
	
	public void setOnFinishDataListener(OnFinishDataListener onFinishDataListener){
		this.onFinishDataListener = onFinishDataListener;
	}
	

}
