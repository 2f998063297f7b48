/*
 * Builds relative request paths for server endpoints, each a fixed action name joined to a query
 * that carries the caller's str value unchanged. getInstance creates one shared instance the first
 * time it is called and returns that same instance afterwards.
 */
package com.service;

import com.network.Constants;

public class ServersPort {

	private static ServersPort mServersPort;
	
	public static ServersPort getInstance() {
		if (mServersPort == null) {
			mServersPort = new ServersPort();
		}
		return mServersPort;
	}
	
	public String SmsServer() {
		return "SmsServer";
	}
	
	public String StaffInfoPhone(String str) {
		String url = "StaffInfo!Phone" + "?str=" + str;
		return url;
	}
	
	public String SmsCheck_Json(String str) {
		String url = "SmsCheck!Json" + "?str=" + str;
		return url;
	}
	
	public String SmsCheck_Sure(String str) {
		String url = "SmsCheck!Sure" + "?str=" + str;
		return url;
	}

	public String ClockCode_Add(String str) {
		String url = "ClockCode!Add" + "?str=" + str;
		return url;
	}
	
	public String ClockInfo_List(String str) {
		// The path ends with an empty page parameter, so the caller must append the page number.
		// The page size comes from Constants.SIZE.
		String url = "ClockInfo!List" + "?str=" + str + "&size=" + Constants.SIZE + "&page=";
		return url;
	}
	
	public String StaffInfo_Json(String str) {
		String url = "StaffInfo!Json" + "?str=" + str;
		return url;
	}
	
	public String ServerTime() {
		String url = "ServerTime";
		return url;
	}
	
	public String Version() {
		String url = "Version?type=android";
		return url;
	}
	
}
