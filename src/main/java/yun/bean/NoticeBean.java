/*
 * Stores a notice's text and its font color, both as strings, on top of BaseBean; the color string
 * is stored unparsed.
 */
package yun.bean;

/**
 * 公告：内容与字体颜色
 */
public class NoticeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private String fontColor;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
}
