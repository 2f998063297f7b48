/*
 * Converts a string to pinyin one character at a time through pinyin4j.
 */
package yun.model.select;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

	/** 汉字换成不带声调的小写全拼，其他字符照抄，例如"北京A"得到"beijingA" */
	public static String getPingYin(String inputString) {
		// The format is rebuilt on every call, with only case and tone set.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder output = new StringBuilder();
		for (char c : inputString.toCharArray()) {
			String[] readings = null;
			// Only characters in this range are sent to pinyin4j; digits, letters, punctuation and
			// all other code points are copied as they are.
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// A character with several readings always takes the first one; a null or empty
			// result, or a format exception, leaves the character unchanged.
			output.append(readings != null && readings.length > 0 ? readings[0] : Character.toString(c));
		}
		return output.toString();
	}
}
