/*
 * Root of every bean in this package: it supplies the shared id, state and info fields and makes
 * each subclass Serializable; the int fields read 0 until set and info reads null.
 */
package yun.bean;

import java.io.Serializable;

/**
 * 所有实体的基类：id，以及接口返回的状态码和消息
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int state;
	private String info;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
