/*
 * Upload state for one local picture, kept in ScanPicAdapter's static picState list. postState
 * starts at 0, which the adapter treats as needing a post.
 */
package yun.bean;

import java.io.Serializable;

public class PicPostHelpBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picPath; // 当前图片的本地路径
	private int postState = 0; // 0 加载失败或未加载；1加载中；2加载成功;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getPostState() {
		return postState;
	}

	public void setPostState(int postState) {
		this.postState = postState;
	}

}
