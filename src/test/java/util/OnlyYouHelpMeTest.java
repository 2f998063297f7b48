/*
 * Plain JUnit checks of the MD5 helper, the blank-string test and the mobile-number rules in
 * MyRegExpUtil.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OnlyYouHelpMeTest {

	@Test
	public void md5IsLowerCaseHex() {
		// The empty input must still give a full 32-digit lower-case digest.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", OnlyYouHelpMe.MD5("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", OnlyYouHelpMe.MD5(""));
	}

	@Test
	public void blankCountsAsEmpty() {
		assertTrue(OnlyYouHelpMe.isEmpty(null));
		// A string of spaces only counts as empty, as null does.
		assertTrue(OnlyYouHelpMe.isEmpty(" "));
		assertFalse(OnlyYouHelpMe.isEmpty("a"));
	}

	@Test
	public void phoneRuleTakesElevenDigitMobileNumbersOnly() {
		assertTrue(MyRegExpUtil.checkPhone("13812345678"));
		assertTrue(MyRegExpUtil.checkMobile("19912345678"));
		// Rejected inputs: a number starting with 12, ten digits, twelve digits, and eleven
		// characters containing a letter.
		assertFalse(MyRegExpUtil.checkPhone("12812345678"));
		assertFalse(MyRegExpUtil.checkPhone("1381234567"));
		assertFalse(MyRegExpUtil.checkPhone("138123456789"));
		assertFalse(MyRegExpUtil.checkPhone("1381234567a"));
	}
}
