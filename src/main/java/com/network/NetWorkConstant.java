/*
 * Holds static network settings read by Protocol. NETWORK_LINKS picks the production or test base
 * URL for getJsonData, and OVERTIME sets both connect and read timeouts in milliseconds.
 */
package com.network;

public class NetWorkConstant {

	// 考勤正式(线上)
	public static final String port_serve = "http://attendance.example/ClockApi/";
	// 考勤测试(测试)
	public static final String port_serve_local = "http://192.168.18.222:100/ClockApi/";
	// 考勤(升级版本)
	public static final String update_port_serve = "http://update.example/clockupdate";

	//网络状态
	public static boolean NETWORK_LINKS =  true;
	// 网络状态登录类型
	public static  String USER_TYPE = "android";	
	//添加超时时间
	public static  int	OVERTIME = 5 * 1000;
	
	//初次启动重启
	public static boolean isFirstStart = false;

}
