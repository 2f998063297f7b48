/*
 * Category entry holding a name and a pictures string. EatPlayBean groups these into its eat and
 * play lists.
 */
package yun.bean;

public class ClassBean extends BaseBean {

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
