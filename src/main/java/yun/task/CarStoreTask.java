/*
 * Fetches the car store list, cached for the current day, and passes it to a listener with the tag
 * "store". getData looks up today's yyyy-MM-dd string plus "store" in the myAccount preferences.
 * Cached text is parsed straight away; a miss requests the car store endpoint, stores any
 * non-empty reply under that key and then parses it. The parse happens on the caller's thread or
 * in the request callback, and a reply that yields no entries is reported as null.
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

public class CarStoreTask {
	private Context mContext;
	public CarStoreTask(Context mContext){
		this.mContext = mContext;
	}
	
	private OnFinishDataListener onFinishDataListener;
	
	public void getData(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
		// Because the key embeds the date, data saved on an earlier day is never read back and the
		// first call of each day refetches.
		String data = share.getString(currentTime+"store", null);
		if(data != null){
			parmsJson(data);
		}else{
			String params = Tools.getUrl("/pro_4/car_store.php");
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
			onFinishDataListener.finishData("store", null);
		}else{
			SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String currentTime = df.format(new Date());
			share.edit().putString(currentTime+"store", result).commit();
			parmsJson(result);
		}
	}
	@SuppressWarnings("unchecked")
	private void parmsJson(String result){
		List<NameIdBean> beans = ParmsJson.stringToGson(result, new TypeToken<ArrayList<NameIdBean>>() {}.getType());
		if(beans != null && beans.size() > 0){
			onFinishDataListener.finishData("store",beans);
		}else{
			onFinishDataListener.finishData("store",null);
		}
	}
	
	public void setOnFinishDataListener(OnFinishDataListener onFinishDataListener){
		this.onFinishDataListener = onFinishDataListener;
	}

}
