/*
 * Holds one merchant's detail record as flat fields with direct accessors, over BaseBean's id,
 * state and info. Besides text fields it carries a class id and name pair, a star value,
 * coordinates, a distance, and browse and praise counters. Nothing here computes distance from lat
 * and lng or validates any value.
 */
package yun.bean;

/**
 * 商家详情
 */
public class SDtilBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The class id and className are set separately; changing one does not update the other.
	 */
	private int classId;
	private String className;
	/**
	 * An int with no range check, so any value is accepted.
	 */
	private int star;
	private String address;
	private String phone;
	private String link;
	private String webUrl;
	private String project;
	private String introduce;
	/**
	 * Picture references are two raw strings; nothing here splits or pairs them.
	 */
	private String pics;
	private String bigPics;
	/**
	 * Coordinates and distance are doubles defaulting to 0.0, so an unset position cannot be told
	 * from a real zero.
	 */
	private double lat;
	private double lng;
	private double distance;
	/**
	 * Browse and somePraise are plain counters the caller sets; no method increments them.
	 */
	private int browse;
	private int somePraise;
	private String addTheTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getBigPics() {
		return bigPics;
	}

	public void setBigPics(String bigPics) {
		this.bigPics = bigPics;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getBrowse() {
		return browse;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}

	public int getSomePraise() {
		return somePraise;
	}

	public void setSomePraise(int somePraise) {
		this.somePraise = somePraise;
	}

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
}
