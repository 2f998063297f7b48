/*
 * Resume data for a job seeker. The class only stores values, with plain getters and setters and
 * no checks. Some codes are ints, such as moneyId, sex, study, isfull and workYear, while others
 * are strings, such as age, browse, bigId and smallId. Callers must convert the string fields
 * before any arithmetic or comparison by number.
 */
package yun.bean;

/**
 * 功能                           ：微简历。
 */
public class ResumeBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private String name;
	/**
	 * Numeric salary id kept beside the money text. Nothing here keeps the two in step.
	 */
	private int moneyId; //工资
	private String money;
	private int sex;
	/**
	 * age and yearMonth are set separately, and neither is derived from the other.
	 */
	private String age;
	private String yearMonth;//出生年月
	/**
	 * bigId and smallId are strings even though other codes here are ints.
	 */
	private String bigId;
	private String smallId;
	private String addTheTime;
	/**
	 * Stored as given; the bean sets no default other than the int default 0.
	 */
	private int isfull;
	private int workYear;//工作年限
	private int study; //学历
	private String wordArea;//工作地区
	private String jobName;//期望职位
	private String bigPics;//图片
	private String smallPics;
	private String phone;//手机
	private String selfDescription;//职业表述
	/**
	 * Kept as a string, so a view count must be parsed before it can be incremented or compared.
	 */
	private String browse;//浏览数
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getAddTheTime() {
		return addTheTime;
	}
	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
	public int getIsfull() {
		return isfull;
	}
	public void setIsfull(int isfull) {
		this.isfull = isfull;
	}
	public int getWorkYear() {
		return workYear;
	}
	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}
	public int getStudy() {
		return study;
	}
	public void setStudy(int study) {
		this.study = study;
	}
	public String getWordArea() {
		return wordArea;
	}
	public void setWordArea(String wordArea) {
		this.wordArea = wordArea;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getBigPics() {
		return bigPics;
	}
	public void setBigPics(String bigPics) {
		this.bigPics = bigPics;
	}
	public String getSmallPics() {
		return smallPics;
	}
	public void setSmallPics(String smallPics) {
		this.smallPics = smallPics;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSelfDescription() {
		return selfDescription;
	}
	public void setSelfDescription(String selfDescription) {
		this.selfDescription = selfDescription;
	}
	public String getBrowse() {
		return browse;
	}
	public void setBrowse(String browse) {
		this.browse = browse;
	}
	public String getBigId() {
		return bigId;
	}
	public void setBigId(String bigId) {
		this.bigId = bigId;
	}
	public String getSmallId() {
		return smallId;
	}
	public void setSmallId(String smallId) {
		this.smallId = smallId;
	}
	public int getMoneyId() {
		return moneyId;
	}
	public void setMoneyId(int moneyId) {
		this.moneyId = moneyId;
	}
	public String getYearMonth() {
		return yearMonth;
	}
	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
	
	
	
}
