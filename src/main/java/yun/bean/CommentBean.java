/*
 * Comment entry holding the commenter's head picture, name, small pictures, text and add time. All
 * are plain strings with getters and setters.
 */
package yun.bean;

/**
 * 功能                           ：评论
 */
public class CommentBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String userHead;
	private String userName;
	private String smallPics;
	private String content;
	/**
	 * Stored as given; no date format is parsed or checked here.
	 */
	private String addTheTime;
	
	public String getUserHead() {
		return userHead;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSmallPics() {
		return smallPics;
	}
	public void setSmallPics(String smallPics) {
		this.smallPics = smallPics;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAddTheTime() {
		return addTheTime;
	}
	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}
	
	
}
