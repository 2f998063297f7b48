package yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belviren.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yun.AppTestCase;
import yun.common.Account;
import yun.task.CityTask;
import yun.util.Tools;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestCase {

	private SplashActivity firstLaunch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> new CityTask(app).getCityArray().length == 5);
		return splash;
	}

	@Test
	public void firstLaunchLoadsCitiesThenTheGuideOpensMain() {
		SplashActivity splash = firstLaunch();
		assertEquals(View.GONE, splash.findViewById(R.id.text_enterApp).getVisibility());
		assertEquals("合肥", Account.getCityName());
		assertEquals("1", Account.getCityId());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.iv_start_weibo).performClick();
		next(guide, Main.class);
		assertTrue(guide.isFinishing());

		// a second launch is no longer a first run, and the cities are not sent again
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.text_enterApp).getVisibility());
		assertEquals(0, backend.data.getAsJsonArray("cities").size() - 5);
	}

	@Test
	public void laterLaunchShowsTheCachedAdvertAndSkipsToMainOnce() {
		firstLaunch();
		app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).edit().putBoolean("isFirstIn", false).commit();

		// the second launch fetches the city's splash advert and keeps it
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final ImageView image = (ImageView) second.findViewById(R.id.image_welcome);
		final Object placeholder = image.getDrawable();
		waitFor(() -> image.getDrawable() != placeholder);
		assertEquals("/upload/adv_splash.png", Tools.getXml("lastAdv"));
		second.findViewById(R.id.text_enterApp).performClick();
		second.findViewById(R.id.text_enterApp).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		int mains = 0;
		for (Intent started; (started = shadowOf(second).getNextStartedActivity()) != null;) {
			mains += started.getComponent().getClassName().equals(Main.class.getName()) ? 1 : 0;
		}
		assertEquals(1, mains);

		// the third launch shows the cached advert before any reply, and the splash time opens Main
		SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView thirdImage = (ImageView) third.findViewById(R.id.image_welcome);
		assertFalse(thirdImage.getDrawable().getClass().getSimpleName().contains("Color"));
		assertTrue(thirdImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(third, Main.class);
	}
}
