/*
 * Holds one of the user's own posts as title, category, browse count and time, with BaseBean's id;
 * category and browse are ints reading 0 until set, while the time stays a string.
 */
package yun.bean;

/**
 * 我的发布：一条信息的标题、模块、浏览数与时间
 */
public class PostStateBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private int category;
	private int browse;
	private String addTheTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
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
