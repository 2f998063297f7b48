/*
 * Pairs one name string with BaseBean's id; SelectWelfare uses it for each welfare entry.
 */
package yun.bean;

/**
 * 名称与id
 */
public class NameIdBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
