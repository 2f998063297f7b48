/*
 * Drives the splash screen through first and later launches. The first launch loads cities, asking
 * again after a failed request, and then hands over to the guide pager, whose last page opens
 * Main. Later launches fetch and cache the city's splash advert and show it on creation; they open
 * Main once after skip taps or a timeout, and open nothing if the user leaves with back. The main
 * looper is moved on by set durations to pass the splash's timed waits, while shared preferences
 * and the city database carry state from one launch to the next within a test.
 */
package yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belviren.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import yun.AppTestCase;
import yun.common.Account;
import yun.task.CityTask;
import yun.util.Tools;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestCase {

	/**
	 * Waits until the account city id is no longer -1, then checks that five cities are stored.
	 */
	private SplashActivity firstLaunch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> !"-1".equals(Account.getCityId()));
		assertEquals(5, new CityTask(app).getCityArray().length);
		return splash;
	}

	/**
	 * The width of the shown bitmap tells which advert image is in place.
	 */
	private static int width(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void firstLaunchLoadsCitiesThenTheGuideOpensMain() {
		// the first city request fails; the splash asks again when its wait is over
		JsonElement updateTime = backend.data.get("cityUpdateTime");
		// An empty array in cityUpdateTime makes the city request fail. Waiting for runState 0
		// makes sure the failure has happened before the value is put back.
		backend.data.add("cityUpdateTime", new JsonArray());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		CityTask task = ReflectionHelpers.getField(splash, "cityTask");
		waitFor(() -> task.runState == 0);
		backend.data.add("cityUpdateTime", updateTime);
		// Five seconds on the looper pass the splash wait, which sends the city request again;
		// runState 2 marks its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> task.runState == 2);
		assertEquals(View.GONE, splash.findViewById(R.id.text_enterApp).getVisibility());
		assertEquals("合肥", Account.getCityName());
		assertEquals("1", Account.getCityId());

		// One more second lets the splash start the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The start button sits on the last of the three pages.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.iv_start_weibo).performClick();
		next(guide, Main.class);
		assertTrue(guide.isFinishing());

		// a second launch is no longer a first run; its city request keeps the cities it has
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.text_enterApp).getVisibility());
		// Three city requests in all: the failed one, its retry, and this launch's request.
		waitFor(() -> hits("/city_list.php") == 3);
		assertEquals(5, new CityTask(app).getCityArray().length);
	}

	@Test
	public void laterLaunchShowsTheCachedAdvertAndSkipsToMainOnce() {
		firstLaunch();
		// Clearing isFirstIn makes later launches skip the guide and fetch the advert.
		app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).edit().putBoolean("isFirstIn", false).commit();

		// the second launch fetches the city's splash advert (320 wide) and keeps it
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final ImageView image = (ImageView) second.findViewById(R.id.image_welcome);
		waitFor(() -> width(image) == 320);
		assertEquals("/upload/adv_splash.png", Tools.getXml("lastAdv"));
		second.findViewById(R.id.text_enterApp).performClick();
		second.findViewById(R.id.text_enterApp).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		int mains = 0;
		// Two skip taps and six seconds of looper time must still start Main only once, counted
		// over every started intent.
		for (Intent started; (started = shadowOf(second).getNextStartedActivity()) != null;) {
			mains += started.getComponent().getClassName().equals(Main.class.getName()) ? 1 : 0;
		}
		assertEquals(1, mains);

		// the third launch shows the cached advert as it is created, before any reply
		ActivityController<SplashActivity> third = Robolectric.buildActivity(SplashActivity.class).create();
		assertEquals(320, width((ImageView) third.get().findViewById(R.id.image_welcome)));
		third.start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(third.get(), Main.class);

		// one left with back before its time opens nothing
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back before the wait ends, then destroy: six seconds later, no activity has been
		// started.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}
}
