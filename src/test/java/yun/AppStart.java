/*
 * A walkthrough rather than a check. It starts SplashActivity under Robolectric with native
 * graphics, then follows each activity the previous one started. For every screen it draws the
 * window into a 480 by 800 PNG and prints the visible texts. Looper time moves in 100 ms steps
 * with short real sleeps between them, so backend answers from other threads can arrive. The order
 * is fixed: splash, each guide page, then the main screen's home tab and its three other tabs.
 */
package yun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.belviren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yun.main.SplashActivity;

/**
 * Starts the app as a phone would, with Robolectric as the host: the backend replacement, then
 * SplashActivity and each screen it leads to. Each screen's visible texts are printed and its
 * picture is saved under target/screens/. Not part of the tests; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	/**
	 * Counts the pictures taken so far, so each file name begins with its position in the walk.
	 */
	private int shots;

	/**
	 * The window is measured and laid out at 480 by 800 before drawing, so the bitmap and the
	 * views have the same size.
	 */
	private void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example, the splash is 01-splash.png and the guide's second page is 03-guide-2.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== " + name + " (" + file + ")\n" + texts(root));
	}

	/** Lets time pass on the main looper while the backend answers. */
	private void pass(long seconds) throws Exception {
		// Ten looper steps of 100 ms per second requested. pass(6) runs 60 steps, and its 20 ms
		// sleeps give other threads about 1.2 s of real time.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private Activity follow(Activity from) {
		// Takes the next intent from the shadow's record of started activities and builds that
		// activity through a full setup.
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class is loaded by the name in the intent's component, so the intent must name
			// its target explicitly.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void start() throws Exception {
		System.out.println("backend replacement at " + backend.url());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash, "splash");
		// Gives the splash six seconds of looper time to start its next screen before follow reads
		// it.
		pass(6);
		Activity guide = follow(splash);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			// Pages switch without animation, and a second passes before each shot.
			pager.setCurrentItem(page, false);
			pass(1);
			show(guide, "guide-" + (page + 1));
		}
		// This button's click starts the activity that follow then builds as the main screen.
		guide.findViewById(R.id.iv_start_weibo).performClick();
		Activity main = follow(guide);
		pass(2);
		show(main, "main-home");
		String[] tabs = { "convenience", "search", "me" };
		// Matched by index with the tab names above.
		int[] buttons = { R.id.rb1, R.id.rb2, R.id.rb3 };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			pass(2);
			show(main, "main-" + tabs[i]);
		}
	}
}
