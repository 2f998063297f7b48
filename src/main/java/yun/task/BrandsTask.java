/*
 * Loads the brand list at most once per calendar day and hands it to a registered listener.
 * updateCityData first looks in the myAccount preferences under a key made of today's yyyy-MM-dd
 * string followed by "brand". On a hit it parses the cached text; otherwise it requests the brand
 * endpoint, caches any non-empty reply under the same key and then parses it. Parsing runs in
 * JsonTask off the main thread. Each path through these methods ends in a finishData call, with
 * null for an empty reply or an empty list, so the listener must be set before updateCityData is
 * called.
 */
package yun.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.BrandBean;
import yun.util.ParmsJson;
import yun.util.Tools;

public class BrandsTask {
	
	private Context mContext;
	
	public BrandsTask(Context mContext){
		this.mContext = mContext;
	}
	private OnFinishDataListener onFinishDataListener;
	
	public void updateCityData(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = df.format(new Date());
		SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
		// The key changes when the date does, so text cached on an earlier day is never read back
		// and the first call of each day goes to the server.
		String data = share.getString(currentTime+"brand", null);
		if(data != null){
			parmsJson(data);
		}else{
			String params = Tools.getUrl("/pro_4/filter_brand.php");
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
			onFinishDataListener.finishData(null);
		}else{
			SharedPreferences share = mContext.getSharedPreferences("myAccount", Context.MODE_PRIVATE);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String currentTime = df.format(new Date());
			share.edit().putString(currentTime+"brand", result).commit();
			parmsJson(result);
		}
	}
	private void parmsJson(String result){
		JsonTask task = new BrandsTask.JsonTask(result);
		task.execute("");
	}

	
	class JsonTask extends AsyncTask<String, String, List<BrandBean>> {
		
		private String result = null;
		public JsonTask(String result){
			this.result = result;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected List<BrandBean> doInBackground(String... params) {
			List<BrandBean> allBrands = ParmsJson.stringToGson(result, new TypeToken<ArrayList<BrandBean>>() {}.getType());
			return allBrands;

		}


		@Override
		protected void onPostExecute(List<BrandBean> allBrands) {
			super.onPostExecute(allBrands);
			// Null and empty lists are both reported as null, so a listener needs only one check.
			if(allBrands != null && allBrands.size() > 0){
				 onFinishDataListener.finishData(allBrands);
			}else{
				onFinishDataListener.finishData(null);
			}

		}


		
		
	}
	
	
	
	
	
	public void setOnFinishDataListener(OnFinishDataListener onFinishDataListener){
		this.onFinishDataListener = onFinishDataListener;
	}
	
	public interface OnFinishDataListener{
		public void finishData(List<BrandBean> brands);
	}
}
