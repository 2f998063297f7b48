/*
 * Loads the office list from the full-time endpoint with a cache that lasts for the current day
 * and reports it to a listener. updateData checks the myAccount preferences for today's yyyy-MM-dd
 * string plus "office". A hit is parsed immediately; a miss requests the endpoint, saves any
 * non-empty reply under that key and then parses it. Parsing happens inline.
 * setOnFinishDataListener must be called first, because each path finishes with finishData,
 * passing null for an empty reply or an empty list.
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

import yun.bean.OfficeBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class OfficeFullTask {
	
	private Context mContext;
	
	public OfficeFullTask(Context mContext){
		this.mContext = mContext;
	}
	private OnFinishDataListener onFinishDataListener;
	
	public void updateData(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
		String data = share.getString(currentTime+"office", null);
		if(data != null){
			parmsJson(data);
		}else{
			String params = Tools.getUrl("/pro_5/job_fullTime.php");
			new GetDataByPostTask(new Callback<Pair<String,String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {
					saveData(t.second);
				}
			},mContext).execute(params);
		}
		
	}
	private void saveData(String result){
		if(TextUtils.isEmpty(result)){
			// An empty reply is reported without being cached, so the next call retries the
			// request.
			onFinishDataListener.finishData(null);
		}else{
			SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String currentTime = df.format(new Date());
			share.edit().putString(currentTime+"office", result).commit();
			parmsJson(result);
		}
	}
	@SuppressWarnings("unchecked")
	private void parmsJson(String result){
		List<OfficeBean> allOffices = ParmsJson.stringToGson(result, new TypeToken<ArrayList<OfficeBean>>() {}.getType());
		if(allOffices != null && allOffices.size() > 0){
			onFinishDataListener.finishData(allOffices);
		}else{
			onFinishDataListener.finishData(null);
		}
	}
	
	public void setOnFinishDataListener(OnFinishDataListener onFinishDataListener){
		this.onFinishDataListener = onFinishDataListener;
	}
	
	public interface OnFinishDataListener{
		public void finishData(List<OfficeBean> offices);
	}
}
