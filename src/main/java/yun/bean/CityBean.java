/*
 * Serializable city data carrying a list of CityListBean entries and an update time kept as a
 * string, on top of BaseBean.
 */
package yun.bean;

import java.util.ArrayList;

/**
 * 城市bean。
 */
public class CityBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<CityListBean> cityList; 
	private String updateTime;

	public ArrayList<CityListBean> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<CityListBean> cityList) {
		this.cityList = cityList;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
		

}
