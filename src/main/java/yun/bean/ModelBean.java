/*
 * Wraps a single model name string around BaseBean's id, state and info.
 */
package yun.bean;

/**
 * 车型
 */
public class ModelBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String model;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
