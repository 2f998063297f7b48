/*
 * Describes one job category by name, picture string and child list; Child extends OfficeBean, so
 * each child again carries a name, a picture and its own child list.
 */
package yun.bean;

import java.util.ArrayList;

/**
 * 职位类别，全职的大类带有子类
 */
public class OfficeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String officeName;
	private String classPics;
	/**
	 * Null until setChild is called, and getChild returns this same list rather than a copy.
	 */
	private ArrayList<Child> child;

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getClassPics() {
		return classPics;
	}

	public void setClassPics(String classPics) {
		this.classPics = classPics;
	}

	public ArrayList<Child> getChild() {
		return child;
	}

	public void setChild(ArrayList<Child> child) {
		this.child = child;
	}

	/** 子类 */
	public static class Child extends OfficeBean {

		private static final long serialVersionUID = 1L;
	}
}
