/*
 * One city entry with its name and two int values, ifshow and defaultCity. The class only stores
 * them, and their meaning is set by the code that fills them.
 */
package yun.bean;

public class CityListBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private String cityName;
	private int ifshow;
	
	public String getCityName() {
		return cityName;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public int getIfshow() {
		return ifshow;
	}
	
	public void setIfshow(int ifshow) {
		this.ifshow = ifshow;
	}
	
	private int defaultCity;
	public int getDefaultCity() {
		return defaultCity;
	}
	
	public void setDefaultCity(int defaultCity) {
		this.defaultCity = defaultCity;
	}
		
	
}
