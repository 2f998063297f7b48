/*
 * Carries a push message's title, content and category on top of BaseBean; category reads 0 when
 * never set, so an unset message falls on the side that is not an item.
 */
package yun.bean;

/**
 * 推送消息：标题与内容；category大于0时是一条信息（id为信息id，category为模块）
 */
public class PushBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private int category;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
