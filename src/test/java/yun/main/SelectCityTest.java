/*
 * Checks the city chooser: cities are sorted by pinyin with the located city first, only open
 * cities can be chosen, the floating index letter is removed when the screen is destroyed, the
 * loading wait closes when the city table is empty, and a located city named in full is matched to
 * its stored short name. The location is set through system properties or locatedAt before
 * loadCities, and after that the account holds the located city.
 */
package yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import yun.AppTestCase;
import yun.common.Account;
import yun.model.select.SelectCity;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest extends AppTestCase {

	@Test
	public void citiesByPinyinWithTheLocatedOnTopAndOnlyOpenOnesChosen() {
		// Set before loadCities, which takes the located city as the account city.
		System.setProperty("belviren.location.lat", "30.52");
		System.setProperty("belviren.location.lng", "117.05");
		System.setProperty("belviren.location.city", "安庆");
		loadCities();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.layout_left).performClick();
		SelectCity select = next(main, SelectCity.class);
		TextView located = (TextView) select.findViewById(R.id.text_current_location);
		waitFor(() -> "安庆".equals(located.getText().toString()));

		ListView cities = (ListView) select.findViewById(R.id.lvContact);
		String[] order = new String[cities.getAdapter().getCount()];
		for (int i = 0; i < order.length; i++) {
			order[i] = (String) cities.getAdapter().getItem(i);
		}
		// The located city comes first, then the rest in pinyin order.
		assertEquals("[安庆, 北京, 合肥, 上海, 芜湖]", java.util.Arrays.toString(order));

		// the located city is the home city; a closed city is not chosen
		assertEquals("安庆", Account.getCityName());
		// Position 4 is a city that is not open: a dialog says so, and the account city stays.
		cities.performItemClick(null, 4, 0);
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("芜湖暂未开通"));
		assertEquals("安庆", Account.getCityName());

		// an open one is kept and home reloads for it
		cities.performItemClick(null, 1, 0);
		assertTrue(select.isFinishing());
		assertEquals("北京", Account.getCityName());
		assertEquals("4", Account.getCityId());
		idle();
		assertEquals("北京", ((TextView) main.findViewById(R.id.text_left)).getText().toString());
		waitFor(() -> hits("/notice.php") == 2);
	}

	@Test
	public void theCityScreenLeavesNothingUpWhenClosedOrEmpty() {
		loadCities();
		Intent open = new Intent().putExtra("title", "选择城市");
		ActivityController<SelectCity> select = Robolectric.buildActivity(SelectCity.class, open).setup();
		// The screen adds the index letter view to the window manager, and destroying the screen
		// must remove it again.
		View letter = ReflectionHelpers.getField(select.get(), "mDialogText");
		ShadowWindowManagerImpl windows = Shadow.extract(select.get().getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(letter));
		select.pause().stop().destroy();
		assertFalse(windows.getViews().contains(letter));

		// with no cities at all the wait closes at once
		app.openOrCreateDatabase("city.db", 0, null).execSQL("delete from cities");
		Robolectric.buildActivity(SelectCity.class, open).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLocatedCityNamedInFullIsTheStoredOne() {
		// A located name with the full-city suffix still maps to the stored short name and its id
		// 2.
		locatedAt("30.52", "117.05", "安庆市");
		loadCities();
		assertEquals("安庆", Account.getCityName());
		assertEquals("2", Account.getCityId());
	}
}
