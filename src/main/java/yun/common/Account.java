/*
 * Keeps the chosen city name and its id in the private "myAccount" preferences, which are opened
 * through MG on first use. saveCity writes the name first, then looks up the id with
 * CityTask.getIdByName and writes that too.
 */
package yun.common;

import android.app.Activity;
import android.content.SharedPreferences;

import yun.main.MG;
import yun.task.CityTask;

public class Account {


	public static SharedPreferences ME;

	public static SharedPreferences getME() {
        if(ME == null){
		    ME = MG.getMg().getSharedPreferences("myAccount", Activity.MODE_PRIVATE);
        }
		return ME;
	}

    public static String getCityName(){
            return getME().getString("cityName", "");
    }

    public static String getCityId(){
        return getME().getString("id","-1");
    }


    public static void saveCity(String cityName){
        getME().edit().putString("cityName", cityName).commit();
        CityTask task = new CityTask(MG.getMg());
        getME().edit().putString("id",task.getIdByName(cityName)).commit();
    }

}
