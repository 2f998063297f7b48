/*
 * Holds one job listing as flat fields with direct accessors, plus BaseBean's id, state and info.
 * Categories appear at two levels, big and small, each with an int id and a name, and welfare
 * likewise has a name and an id. No method relates or validates these fields.
 */
package yun.bean;

/**
 * 职位详情（全职与兼职）
 */
public class JobInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String companyName;
	/**
	 * The id and name of each category level are set separately; changing one leaves the other as
	 * it was.
	 */
	private int bigId;
	private String bigName;
	private int smallId;
	private String smallName;
	private String welfare;
	/**
	 * Unlike the other ids, welfareId is held as a string, not an int.
	 */
	private String welfareId;
	/**
	 * Money is stored only as an id, with no name field beside it, and hiring is a bare int; both
	 * read 0 when unset.
	 */
	private int moneyId;
	private int hiring;
	private String degree;
	private String exp;
	/**
	 * Address and workAddress are two separate strings; neither falls back to the other here.
	 */
	private String address;
	private String workAddress;
	private String describe;
	private String link;
	private String phone;
	private String addTheTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getBigId() {
		return bigId;
	}

	public void setBigId(int bigId) {
		this.bigId = bigId;
	}

	public String getBigName() {
		return bigName;
	}

	public void setBigName(String bigName) {
		this.bigName = bigName;
	}

	public int getSmallId() {
		return smallId;
	}

	public void setSmallId(int smallId) {
		this.smallId = smallId;
	}

	public String getSmallName() {
		return smallName;
	}

	public void setSmallName(String smallName) {
		this.smallName = smallName;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	public String getWelfareId() {
		return welfareId;
	}

	public void setWelfareId(String welfareId) {
		this.welfareId = welfareId;
	}

	public int getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(int moneyId) {
		this.moneyId = moneyId;
	}

	public int getHiring() {
		return hiring;
	}

	public void setHiring(int hiring) {
		this.hiring = hiring;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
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

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
}
