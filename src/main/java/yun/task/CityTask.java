/*
 * Keeps a local SQLite table of cities in step with the server and answers lookups on it.
 * updateCityData sends the last stored updateTime. When the reply parses, it rebuilds the cities
 * table, records the reply's updateTime and saves a chosen current city name, while runState
 * follows the request. The query methods each open the database named by the sql_name string
 * resource, read the cities table and close it again, so they need saveData to have created that
 * table first.
 */
package yun.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.CityBean;
import yun.bean.CityListBean;
import yun.common.Account;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class CityTask {
	
	
	
	public CityTask(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * 0 means idle or the last request failed, 1 means a request is in flight, and 2 means the
	 * last request succeeded.
	 */
	public int runState = 0;
    private Context mContext;
	/**
	 * 根据updatetime来更新数据
	 */
	public void updateCityData() {
		runState = 1;
		final SharedPreferences myAccount = MG.getMg().getSharedPreferences("myAccount",Context.MODE_PRIVATE);
		// An empty string is sent on the first run, when no updateTime has been saved yet.
		String updateTime = myAccount.getString("updateTime","");
		
		String[] params = new String[]{Tools.getUrl("/city_list.php"),"updateTime,"+updateTime};
		new GetDataByPostTask(new Callback<Pair<String,String>>() {
			
			@Override
			public void onFinish(Pair<String,String> t) {
				CityBean bean  = ParmsJson.stringToGson(t.second, new TypeToken<CityBean>(){}.getType());
				if(bean != null){
					saveData(bean);
					// This runs even when saveData returned early, so a reply with no cities still
					// advances updateTime while the old table stays in place.
					myAccount.edit().putString("updateTime",bean.getUpdateTime()).commit();
					runState = 2;
				}else{
					runState = 0;
				}
				
			}
		}, mContext).execute(params);
		
		
	}
	/**
	 * 插入数据
	 * @param bean
	 */
	private void saveData(CityBean bean) {
		if(bean.getCityList() == null || bean.getCityList().size() <= 0 ){
			return;
		}
		ArrayList<CityListBean> beanList = bean.getCityList();
		String sql_name = mContext.getResources().getString(R.string.sql_name);
		SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(sql_name, 0,null);
		// The table is dropped and recreated on every non-empty reply, so afterwards it holds just
		// the latest list; the columns carry no declared types.
		mSQLiteDatabase.execSQL("drop table if exists cities");
		String Sql = "create table cities (id,cityName,ifshow,defaultCity)";
		mSQLiteDatabase.execSQL(Sql);
		for(int i=0;i<beanList.size();i++){
			String insertSql = "insert into cities(id,cityName,ifshow,defaultCity) values(?,?,?,?)";
			CityListBean cityBean = beanList.get(i);
			mSQLiteDatabase.execSQL(insertSql,new Object[]{cityBean.getId(),cityBean.getCityName(),cityBean.getIfshow(),cityBean.getDefaultCity()});
		}
		mSQLiteDatabase.close();
		
		// This comes after the inserts and the close because getDefaultCityName reopens the
		// database and reads the new rows.
		Account.saveCity(getDefaultCityName());
	}
	/**
	 * 获取默认城市名字
	 */
	public String getDefaultCityName(){
		String result = null;
		String tempCityName = null,defaultCityName = null; 
		//获取定位城市名字
		if(MG.getMg().getPoiLocation()!=null){
			tempCityName = MG.getMg().getPoiLocation().getCity();
		}else{
			// With no location yet, the location client is started and this call falls back to the
			// default row.
			MG.getMg().getmLocClient().start();
		}
		String sql_name = mContext.getResources().getString(R.string.sql_name);
		SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(sql_name, 0,null);
		if(mSQLiteDatabase != null){
			Cursor cursor = mSQLiteDatabase.rawQuery("select * from cities",null);
			while (cursor.moveToNext()){
				int targetColumn = cursor.getColumnIndex("defaultCity");
				int temp = cursor.getInt(targetColumn);
				// Every row is scanned: the default row gives the fallback name, and any row may
				// match the located city.
				if(temp == 1){
					int columnIndex = cursor.getColumnIndex("cityName");
					defaultCityName = cursor.getString(columnIndex);
				}
				// A located name that contains a stored name is replaced by the stored one; for
				// example, a located "Shanghai City" becomes the row's "Shanghai". A located name
				// that matches no row is returned as located.
				if(tempCityName != null && tempCityName.contains(cursor.getString(cursor.getColumnIndex("cityName")))){
					tempCityName = cursor.getString(cursor.getColumnIndex("cityName"));
				}
				
			}
			// The default row's name applies only when no location was available; if no row has
			// defaultCity 1, the result is null.
			if(tempCityName == null ){
				tempCityName = defaultCityName;
			}
			cursor.close();
			mSQLiteDatabase.close();
			return tempCityName;
		}
		return result;
	}
	
	/**
	 * 获取自定义数据库城市数组
	 * @return
	 */
	public String[] getCityArray(){
		String[] tempArrayList= null;
		String sql_name = mContext.getResources().getString(R.string.sql_name);
		SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(sql_name, 0,null);
		if(mSQLiteDatabase != null){
			Cursor cursor = mSQLiteDatabase.rawQuery("select * from cities",null);
			// The array is sized to the row count and filled by cursor position, so the names keep
			// the query's row order.
			tempArrayList = new String[cursor.getCount()];
			while (cursor.moveToNext()){
				int targetColumn = cursor.getColumnIndex("cityName");
				String temp = cursor.getString(targetColumn);
				tempArrayList[cursor.getPosition()] = temp;
			}
			cursor.close();
			mSQLiteDatabase.close();
			return tempArrayList;
		}
		return tempArrayList;
	}
	/**
	 * 获取选中的城市是否开放
	 * 如果开放返回true 否则返回false数据库规定0开放 1不开放
	 * 
	 * @return
	 */
	public Boolean askIsOpen(String cityName){
		String sql_name = mContext.getResources().getString(R.string.sql_name);
		SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(sql_name, 0,null);
		if(mSQLiteDatabase == null){
			return false;
		}
		
		Cursor cursor = mSQLiteDatabase.rawQuery("select * from cities where cityName=?",new String[]{cityName});
		
		// An unknown city counts as not open.
		if(cursor.getCount()<=0){
			cursor.close();
			mSQLiteDatabase.close();
			return false;
		}
		
		cursor.moveToFirst();
		int targetColumn = cursor.getColumnIndex("ifshow");
		int temp = cursor.getInt(targetColumn);
		cursor.close();
		mSQLiteDatabase.close();
		if(temp == 0){
			return true;
		}else{
			return false;
		}
	}
	public String getIdByName(String cityName){
		String id = null;
		// An empty or null name returns null without opening the database.
		if(!TextUtils.isEmpty(cityName)){
			String sql_name = mContext.getResources().getString(R.string.sql_name);
			SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(sql_name, 0,null);
			Cursor cursor = mSQLiteDatabase.rawQuery("select * from cities where cityName=?",new String[]{cityName});
			
			// A name with no row gives null.
			if (cursor.moveToFirst()) {
				int targetColumn = cursor.getColumnIndex("id");
				int temp = cursor.getInt(targetColumn);
				id = String.valueOf(temp);
			}
			cursor.close();
			mSQLiteDatabase.close();
		}
	
		return id;
	}
}
