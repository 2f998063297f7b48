/*
 * Plain JUnit tests of ParmsJson.stringToGson: it maps the data field of a state-0 reply to the
 * requested type, skipping text before the JSON, and gives null for a non-zero state, missing data
 * or text that isn't JSON.
 */
package yun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

import yun.bean.BaseBean;
import yun.bean.NameIdBean;

public class ParmsJsonTest {

	@Test
	public void readsDataOfASuccessfulReplyPastLeadingNoise() {
		BaseBean bean = ParmsJson.stringToGson("\ufeff{\"state\":0,\"info\":\"\",\"data\":{\"id\":3,\"state\":1,\"info\":\"已存在\"}}",
				new TypeToken<BaseBean>() {}.getType());
		// The bean's id, state and info come from data, not from the outer reply, so state is 1
		// and info 已存在.
		assertEquals(3, bean.getId());
		assertEquals(1, bean.getState());
		assertEquals("已存在", bean.getInfo());
		// a notice printed before the reply, longer than the reply itself
		BaseBean noticed = ParmsJson.stringToGson("Notice: Undefined index: page in /city_list.php on line 3\n"
				+ "{\"state\":0,\"data\":{\"id\":5}}", new TypeToken<BaseBean>() {}.getType());
		assertEquals(5, noticed.getId());

		// A data array maps to a list when the requested type asks for one.
		List<NameIdBean> list = ParmsJson.stringToGson("{\"state\":0,\"data\":[{\"id\":1,\"name\":\"五险一金\"},{\"id\":2,\"name\":\"包吃\"}]}",
				new TypeToken<List<NameIdBean>>() {}.getType());
		assertEquals(2, list.size());
		assertEquals("包吃", list.get(1).getName());
	}

	@Test
	public void givesNullForAFailedReplyOrMissingData() {
		// A non-zero state gives null even when data is present.
		assertNull(ParmsJson.stringToGson("{\"state\":1,\"info\":\"error\",\"data\":{\"id\":1}}",
				new TypeToken<BaseBean>() {}.getType()));
		assertNull(ParmsJson.stringToGson("{\"state\":0,\"info\":\"\"}", new TypeToken<BaseBean>() {}.getType()));
		assertNull(ParmsJson.stringToGson("not json", new TypeToken<BaseBean>() {}.getType()));
	}
}
