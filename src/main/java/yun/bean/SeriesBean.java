/*
 * Wraps a single series name string around BaseBean's id, state and info.
 */
package yun.bean;

/**
 * 车系
 */
public class SeriesBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String series;

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}
}
