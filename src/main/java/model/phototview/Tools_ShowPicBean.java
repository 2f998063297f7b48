package model.phototview;

import java.io.Serializable;

/**
 * 大图浏览里的一张图：序号、标题、地址
 */
public class Tools_ShowPicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int selfPosition;
	private String title;
	private String url;

	public int getSelfPosition() {
		return selfPosition;
	}

	public void setSelfPosition(int selfPosition) {
		this.selfPosition = selfPosition;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
