/*
 * Checks whether a whole string parses, under a SimpleDateFormat pattern, to a real calendar date.
 */
package yun.model.select_time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否是给定格式的日期
 */
public class JudgeDate {

	/** 整个字符串按格式能解析成一个真实的日期才返回true，例如"2014-2-30"不是 */
	public static boolean isDate(String date, String format) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// Requiring the parse position to reach the end rejects trailing text, so "2014-5-1x"
		// fails with "yyyy-M-d".
		return sdf.parse(date, position) != null && position.getIndex() == date.length();
	}
}
