/*
 * Holds one housing listing as flat fields read and written through direct getters and setters, on
 * top of BaseBean's id, state and info. Size, layout and floor values are all strings, while
 * prices, source and browse count are ints, so only the latter read 0 when absent. No method
 * checks ranges or links fields together.
 */
package yun.bean;

/**
 * 房屋详情（新房与出租房）
 */
public class HouseSDetilbBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String address;
	/**
	 * Area and the shi, ting and wei values are text; arithmetic or sorting on them needs parsing
	 * first.
	 */
	private String area;
	private String shi;
	private String ting;
	private String wei;
	/**
	 * Floor and totalFloor are separate strings with no check between them.
	 */
	private String floor;
	private String totalFloor;
	private String toward;
	private String age;
	/**
	 * Sale price and rent sit side by side as ints; an unset one reads 0, which callers cannot
	 * tell apart from a real zero.
	 */
	private int salePrice;
	private int rent;
	private int source;
	private String link;
	private String phone;
	private String describe;
	private String fac;
	/**
	 * Three picture fields are kept apart as raw strings; none is derived from another here.
	 */
	private String pics;
	private String smallPics;
	private String bigPics;
	/**
	 * Browse count is a plain int the caller sets; nothing here increments it.
	 */
	private int browse;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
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

	public int getBrowse() {
		return browse;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
}
