/*
 * Checks the main screen under Robolectric, with cities loaded before each test. The bottom radio
 * buttons swap the shown fragment, the back key asks before leaving, and the home fragment shows
 * the city, notice, banner and module grid, each opening its screen with the expected extras.
 * Pull-to-refresh is checked by counting the requests the test backend records for a path,
 * including a pull made while offline.
 */
package yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belviren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.tordevio.pulltorefresh.library.PullToRefreshGridView;
import cn.tordevio.pulltorefresh.library.PullToRefreshScrollView;
import yun.AppTestCase;
import yun.common.LoadUrlPage;
import yun.pro.activity.SameActivityList;
import yun.pro.car.CarTabHost;
import yun.pro.house.HouseTabHost;
import yun.pro.job.TabJobhost;
import yun.pro.lottery.LotteryTabHost;
import yun.pro.store.ConvenienceList;
import yun.pro.store.EatPlayCategory;
import yun.pro.store.HotelsList;
import yun.pro.store.MallList;
import yun.widget.BannerGalleryPage;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTestCase {

	/**
	 * Rebuilt before each test by launch, after loadCities, so the home tab has a city to show.
	 */
	private Main main;

	@Before
	public void launch() {
		loadCities();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * Returns the next activity main started, or null once none remain, so each call checks one
	 * start.
	 */
	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void bottomTabsSwitchAndTheBackKeyAsks() {
		assertTrue(tab(main) instanceof TabHome.TabHomeFragment);

		((RadioButton) main.findViewById(R.id.rb1)).setChecked(true);
		idle();
		assertTrue(tab(main) instanceof TabConvenience.ConvenienceFragment);
		final PullToRefreshGridView services = (PullToRefreshGridView) tab(main).getView().findViewById(R.id.grid_services);
		// The services grid fills only after its request answers, so the test waits for an adapter
		// before counting four services.
		waitFor(() -> services.getRefreshableView().getAdapter() != null);
		GridView grid = services.getRefreshableView();
		assertEquals(4, grid.getAdapter().getCount());
		// Item 1 carries id 2, module 1 and its title into the list screen.
		grid.performItemClick(null, 1, 0);
		Intent intent = started();
		assertEquals(ConvenienceList.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("id", 0));
		assertEquals(1, intent.getIntExtra("module", 0));
		assertEquals("家政保洁", intent.getStringExtra("title"));
		// Counting hits before the pull keeps the check apart from the first load: one pull adds
		// exactly one request.
		int loads = hits("/convenience/pro_list.php");
		pull(services, 400);
		waitFor(() -> hits("/convenience/pro_list.php") == loads + 1);

		((RadioButton) main.findViewById(R.id.rb2)).setChecked(true);
		idle();
		assertTrue(tab(main) instanceof TabSearch.SesrchFragment);
		((RadioButton) main.findViewById(R.id.rb3)).setChecked(true);
		idle();
		assertTrue(tab(main) instanceof LoginActivity.LoginFragment);
		assertNotNull(tab(main).getView().findViewById(R.id.bt_login));

		// The back key goes straight to onKeyDown, which shows a confirm dialog instead of
		// closing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("确认退出"));
	}

	@Test
	public void homeShowsCityBannerNoticeAndOpensEveryModule() throws Exception {
		final View home = tab(main).getView();
		assertEquals("合肥", ((TextView) home.findViewById(R.id.text_left)).getText().toString());
		final TextView notice = (TextView) home.findViewById(R.id.text_notice);
		// The notice arrives asynchronously. Waiting for the second item shows both have arrived
		// before the full text and its colour are checked.
		waitFor(() -> notice.getText().toString().contains("2.周末车展欢迎参观"));
		assertEquals("  1.便民服务电话已更新  2.周末车展欢迎参观", notice.getText().toString());
		assertEquals(0xFFD84315, notice.getCurrentTextColor());

		final PointIndicator points = (PointIndicator) home.findViewById(R.id.pointIndicator);
		waitFor(() -> points.getChildCount() == 2);
		BannerGalleryPage banner = (BannerGalleryPage) home.findViewById(R.id.gallery);
		// the gallery goes round without end: the first advert stands at every even position
		int first = banner.getSelectedItemPosition() - banner.getSelectedItemPosition() % 2;
		banner.performItemClick(null, first + 1, 0);
		assertEquals(null, started());
		banner.performItemClick(null, first, 0);
		Intent link = started();
		assertEquals(LoadUrlPage.class.getName(), link.getComponent().getClassName());
		assertEquals(backend.url() + "/member_info/aboutus.html", link.getStringExtra("url"));
		assertEquals("本地美食节", link.getStringExtra("title"));

		GridView modules = (GridView) home.findViewById(R.id.grid_pros);
		// Six modules, each opening its screen with the title from the proList array at the same
		// index.
		assertEquals(6, modules.getAdapter().getCount());
		Class<?>[] screens = { EatPlayCategory.class, MallList.class, HotelsList.class, CarTabHost.class,
				TabJobhost.class, HouseTabHost.class };
		String[] titles = main.getResources().getStringArray(R.array.proList);
		for (int i = 0; i < screens.length; i++) {
			modules.performItemClick(null, i, 0);
			Intent intent = started();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("title"));
		}
		home.findViewById(R.id.img_lottery).performClick();
		assertEquals(LotteryTabHost.class.getName(), started().getComponent().getClassName());
		home.findViewById(R.id.img_activity).performClick();
		assertEquals(SameActivityList.class.getName(), started().getComponent().getClassName());

		int notices = hits("/notice.php");
		pull(home.findViewById(R.id.layout_scroll), 400);
		waitFor(() -> hits("/notice.php") == notices + 1);
		assertTrue(home.findViewById(R.id.layout_scroll) instanceof PullToRefreshScrollView);

		// a pull while offline ends at once, so the next one reloads
		finishRequests();
		idle();
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the pull ends without a request. The network is restored before
		// the next pull, which must bring the count to two above the earlier count.
		shadowOf(net).setActiveNetworkInfo(null);
		pull(home.findViewById(R.id.layout_scroll), 400);
		shadowOf(net).setActiveNetworkInfo(online);
		pull(home.findViewById(R.id.layout_scroll), 400);
		waitFor(() -> hits("/notice.php") == notices + 2);
	}
}
