/*
 * Holds one local activity record as plain fields, each read and written through a getter and
 * setter pair with no checks; it inherits id, state, info and Serializable from BaseBean, so an
 * instance can be put into a Bundle.
 */
package yun.bean;

/**
 * 同城活动
 */
public class ActivityBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String address;
	private String introduction;
	private String cityName;
	/**
	 * Picture references are kept as raw strings in separate small and big fields; nothing here
	 * splits them or keeps the two consistent.
	 */
	private String smallPics;
	private String bigPics;
	private String addTheTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSmallPics() {
		return smallPics;
	}

	public void setSmallPics(String smallPics) {
		this.smallPics = smallPics;
	}

	public String getBigPics() {
		return bigPics;
	}

	public void setBigPics(String bigPics) {
		this.bigPics = bigPics;
	}

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
}
