package yun.bean;

/**
 * 车身颜色
 */
public class ColorBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the color text is added here. The id comes from BaseBean.
	 */
	private String color;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
