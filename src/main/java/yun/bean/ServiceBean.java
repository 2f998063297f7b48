/*
 * Service category entry with a name and a pictures string, the same two fields ClassBean has, but
 * declared as a separate type.
 */
package yun.bean;

/**
 * 功能                           ：维修保养。
 */
public class ServiceBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String className;
	private String classPics;
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassPics() {
		return classPics;
	}
	public void setClassPics(String classPics) {
		this.classPics = classPics;
	}
	
	
}
