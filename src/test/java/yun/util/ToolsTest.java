/*
 * Checks the string helpers of Tools under Robolectric: splitting and joining delimited lists,
 * masking the tail of a phone number, prefixing paths with Config.SERVICE_URL, and turning Chinese
 * text into pinyin initials.
 */
package yun.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void splitsAndJoinsLists() {
		assertArrayEquals(new String[] { "1", "6", "13" }, Tools.strToArray("1;6;13", ";"));
		// Empty input gives null rather than an empty array, and joining an empty array below does
		// the same.
		assertNull(Tools.strToArray("", ";"));
		assertEquals("1;6;13", Tools.arrayToStr(new String[] { "1", "6", "13" }, ";"));
		assertEquals("1", Tools.arrayToStr(new String[] { "1" }, ";"));
		assertNull(Tools.arrayToStr(new String[0], ";"));
	}

	@Test
	public void masksTheTailOfAPhone() {
		assertEquals("1381234****", Tools.hidePartStr("13812345678", 4));
		// Text no longer than the mask count is starred whole, one star per character.
		assertEquals("***", Tools.hidePartStr("138", 4));
		assertEquals("****", Tools.hidePartStr("1381", 4));
		assertEquals("", Tools.hidePartStr(null, 4));
	}

	@Test
	public void buildsAddressesAndInitials() {
		String old = Config.SERVICE_URL;
		// The old value is restored in finally, so a failed assertion still leaves this shared
		// static as other tests expect.
		Config.SERVICE_URL = "http://127.0.0.1:9";
		try {
			assertEquals("http://127.0.0.1:9/city_list.php", Tools.getUrl("/city_list.php"));
			assertNull(Tools.getUrl(""));
		} finally {
			Config.SERVICE_URL = old;
		}
		assertEquals("BJ", Tools.converterToFirstSpell("北京"));
		assertEquals("ZS Li", Tools.converterToFirstSpell("张三 Li"));
		assertEquals("BJ（D）", Tools.converterToFirstSpell("北京（东）"));
	}
}
