package yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belviren.R;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.ConfigManager;
import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.common.Account;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.main.TabConvenience;
import yun.task.CityTask;
import yun.task.MyTimer;
import yun.util.Tools;
import yun.widget.ExpandTabView;

/**
 * Base of the tests that run the app's screens against the backend replacement.
 */
public abstract class AppTestCase {

	protected Backend backend;
	protected MG app;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		// Each test works against the backend's data as reset here, not data an earlier test
		// wrote.
		backend.reset();
		// statics that outlive one test's application
		Account.ME = null;
		TabConvenience.ConvenienceFragment.state = 0;
		MyTimer.isRuning = false;
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		MainCamera.imagePaths.clear();
		MainCamera.allSmallPreview.clear();
		// the picture folder is set once per run; each test starts with it empty
		File[] cached = new File(ConfigManager.path).listFiles();
		// listFiles gives null when the folder does not exist yet; only direct entries are
		// deleted.
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		app = (MG) RuntimeEnvironment.getApplication();
	}

	/** Requests still queued run out here, so that none lands in the next test. */
	@After
	public void finishRequests() throws Exception {
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task is done,
		// everything queued before it is done too. A 30 s timeout throws and fails the test.
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(30, TimeUnit.SECONDS);
	}

	/** A location a test gave the device stays with that test. */
	@After
	public void noLocation() {
		System.clearProperty("belviren.location.lat");
		System.clearProperty("belviren.location.lng");
		System.clearProperty("belviren.location.city");
	}

	/** The device finds itself at a place: the location client reports it once started. */
	protected void locatedAt(String lat, String lng, String city) {
		// Set before start, because the client reports what the properties hold once it is
		// started.
		System.setProperty("belviren.location.lat", lat);
		System.setProperty("belviren.location.lng", lng);
		System.setProperty("belviren.location.city", city);
		app.getmLocClient().start();
		waitFor(() -> app.getPoiLocation() != null);
	}

	/** The city list as the splash loads it; the default city is then chosen. */
	protected void loadCities() {
		final CityTask task = new CityTask(app);
		task.updateCityData();
		waitFor(() -> task.runState == 2);
	}

	/** Types into a field as a person does: tap it (it takes the focus), then write. */
	protected static void type(View field, String text) {
		field.requestFocus();
		// Both the view and the activity's current focus point at the field before the text
		// changes, as after a tap.
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	/** Logs a seeded member in through the standalone login screen (password 123456). */
	protected void logIn(String phone) {
		logIn(phone, "123456");
	}

	protected void logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.findViewById(R.id.edit_userName), phone);
		type(login.findViewById(R.id.edit_pwd), password);
		login.findViewById(R.id.bt_login).performClick();
		// Waits until the screen closes and "powers" is stored. A refused login times out after
		// waitFor's ten seconds.
		waitFor(() -> login.isFinishing() && Tools.getXml("powers") != null);
	}

	/** A small real picture on the device, as a gallery or camera would leave it. */
	protected static String picture(String name, int color) throws Exception {
		File dir = new File(ConfigManager.path, "device");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** Hands picture paths to the add screen as MainCamera's finish does. */
	protected void handPictures(String... paths) {
		Message msg = new Message();
		Bundle data = new Bundle();
		// The key must be "allPicPath", and the list is an ArrayList so it can go in as
		// Serializable.
		data.putSerializable("allPicPath", new ArrayList<String>(Arrays.asList(paths)));
		msg.setData(data);
		// getHandler gives null when no screen has registered "allPicPathMsg", so an add screen
		// must be open.
		app.getHandler("allPicPathMsg").sendMessage(msg);
		// Runs the handler before returning, so the screen already holds the pictures.
		idle();
	}

	/** The replacement's own review page passes (0) or refuses (2) a post. */
	protected void review(int id, int review) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + "/admin/review.php?id=" + id + "&review="
				+ review).openConnection();
		// Any status other than 200 fails the test.
		assertEquals(200, conn.getResponseCode());
		conn.getInputStream().close();
	}

	/** Pictures handed to an add screen and uploaded by its strip. */
	protected void uploaded(Activity add, String... paths) {
		handPictures(paths);
		View strip = add.findViewById(R.id.layout_horizontalListview);
		// The strip is laid out by hand so it builds its thumbnails.
		strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(76, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 480, 76);
		// Counts every entry in sendResult, which startBackend cleared, so pictures from before
		// also count.
		waitFor(() -> ScanPicAdapter.sendResult.size() == paths.length);
	}

	/** Submits an add screen's form and waits for the message it shows. */
	protected void submitExpecting(Activity add, String toast) {
		// Cleared first so an older toast with the same text cannot end the wait at once.
		ShadowToast.reset();
		add.findViewById(R.id.bt_summit).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The post added last. */
	protected JsonObject newest() {
		JsonArray posts = backend.data.getAsJsonArray("posts");
		// Throws if there are no posts.
		return posts.get(posts.size() - 1).getAsJsonObject();
	}

	/** The post with an id. */
	protected JsonObject post(int id) {
		for (JsonElement post : backend.data.getAsJsonArray("posts")) {
			if (post.getAsJsonObject().get("id").getAsInt() == id) {
				return post.getAsJsonObject();
			}
		}
		// null when no post has that id.
		return null;
	}

	/** How often the app asked the backend for a path. */
	protected int hits(String path) {
		Integer n = backend.hits.get(path);
		// A path never asked for counts 0.
		return n == null ? 0 : n;
	}

	/**
	 * A finger drawn down a view by dy pixels (up when negative), from near its top (bottom). It
	 * first rests on the view, which stops a scroll still running (the clock here stands still).
	 */
	protected void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// Starts 10 pixels inside the view: pulling 300 down goes from 10 to 310, pulling up
		// starts at height-10.
		float y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The cancel ends the resting touch, so the next down starts a fresh gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A first 20-pixel step in the drag direction, then the rest of dy.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + Math.signum(dy) * 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void deleteAll(File file) {
		File[] inside = file.listFiles();
		for (int i = 0; inside != null && i < inside.length; i++) {
			deleteAll(inside[i]);
		}
		file.delete();
	}

	/** Runs what is due on the main looper. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; requests run on their own threads. */
	protected void waitFor(BooleanSupplier condition) {
		// Wall clock, not looper time: ten seconds in all. A condition that already holds returns
		// after one idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The sleep gives request threads time; idle only runs what is already due.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The activity that from started next, which must be a type, started as the system would. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		// Compares exact class names, so a subclass of type fails.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The fragment a tab host shows. */
	protected static Fragment tab(FragmentActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
	}

	/** A screen's list, once it holds count rows. */
	protected ListView rows(Activity list, int count) {
		return rows((ListView) list.findViewById(R.id.public_listView), count);
	}

	protected ListView rows(Fragment list, int count) {
		return rows((ListView) list.getView().findViewById(R.id.public_listView), count);
	}

	private ListView rows(ListView view, int count) {
		// Waits for exactly count rows; a list that goes past count times out.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
		return view;
	}

	/** Opens a filter bar's tab, picks a row of its (first) list and closes it. */
	protected void pick(ExpandTabView bar, int tab, int row) {
		((ToggleButton) bar.getChildAt(tab)).performClick();
		// Lets the popup show before it is looked up as the app's latest popup window.
		idle();
		ListView panel = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		waitFor(() -> panel.getAdapter().getCount() > row);
		// The row is a 0-based position; no row view is passed.
		panel.performItemClick(null, row, 0);
	}

	/** The text of a screen's text view. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under a view, one line each. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE hides its whole subtree, GONE included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
