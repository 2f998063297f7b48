/*
 * Lottery entry holding a name, provide, add time, introduction and open time. All are strings
 * with plain getters and setters.
 */
package yun.bean;

/**
 * 功能                           ：彩票的几个连接
 */
public class LotteryBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String lotteryName;
	private String provide;
	private String addTheTime;
	private String introduction;
	/**
	 * Open and add times stay raw strings; no format is enforced here.
	 */
	private String openTime;
	
	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLotteryName() {
		return lotteryName;
	}

	public void setLotteryName(String lotteryName) {
		this.lotteryName = lotteryName;
	}

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}

	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

}
