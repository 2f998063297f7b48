package util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class MyRegExpUtil {

	/** 中国大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkPhone(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	public static boolean checkMobile(String mobile) {
		return checkPhone(mobile);
	}
}
