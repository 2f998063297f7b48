/*
 * Three string fields with direct accessors sit on top of the id, state and info inherited from
 * BaseBean; each setter assigns its argument unchanged, with no validation.
 */
package yun.bean;

/**
 * 商家抽奖
 */
public class BusinessBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String describe;
	private String smallPic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
}
