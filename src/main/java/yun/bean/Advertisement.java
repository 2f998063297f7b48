/*
 * Carries one advertisement as three strings with plain accessors; the id, state and info come
 * from BaseBean, and no setter validates or trims its input.
 */
package yun.bean;

/**
 * 广告：名称、图片、链接
 */
public class Advertisement extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String adName;
	private String pic;
	private String url;

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
