/*
 * Holds app-wide static values: a package name, reassignable strings starting empty, and page
 * size.
 */
package com.network;

public class Constants {
	
	public static final String AppPackName = "com.tsou.kaoqin.activity";
	
	public static  String ACTIVITY_SIGN = "";
	
	public static  String userId = "";//登录用户
	
	//分页
	public static int SIZE = 10;
	
	
	
	
}
