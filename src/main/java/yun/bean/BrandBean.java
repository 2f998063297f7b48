/*
 * Car brand data with its series list. compareTo orders brands by the uppercased
 * PingYinUtil.getPingYin form of their names, so sorting a list of brands arranges them by that
 * string regardless of letter case.
 */
package yun.bean;

import java.util.ArrayList;

import yun.model.select.PingYinUtil;

public class BrandBean extends BaseBean implements Comparable<BrandBean>{

	private static final long serialVersionUID = 1L;
	
	private String brandName;
	private String brandPics;
	private ArrayList<SeriesBean> allseries;
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getBrandPics() {
		return brandPics;
	}
	public void setBrandPics(String brandPics) {
		this.brandPics = brandPics;
	}
	public ArrayList<SeriesBean> getAllseries() {
		return allseries;
	}
	public void setAllseries(ArrayList<SeriesBean> allseries) {
		this.allseries = allseries;
	}
	/**
	 * A negative result puts this brand before the other, and zero means the uppercased forms are
	 * equal.
	 */
	@Override
	public int compareTo(BrandBean another) {
		String anotherPinYin = PingYinUtil.getPingYin(another.getBrandName()).toUpperCase();
		String ownPinYin = PingYinUtil.getPingYin(this.brandName).toUpperCase();
		return ownPinYin.compareTo(anotherPinYin);
	}
	
}
