/*
 * Robolectric tests of the update check Main runs at launch: the backend's version record decides
 * whether a dialog shows, whether its cancel ignores or exits, and whether confirming downloads in
 * the foreground with a ProgressDialog or through DownloadService. A download counts as done when
 * an install intent starts for a file whose version.txt matches the server version.
 */
package yun.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belviren.R;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yun.AppTestCase;
import yun.main.Main;

@RunWith(RobolectricTestRunner.class)
public class UpdateNewApkTest extends AppTestCase {

	private Dialog launchWithServerVersion(String version, int isforce) {
		// The backend's version record is edited before Main starts, so this launch's update check
		// reads these values.
		backend.data.getAsJsonObject("version").addProperty("currentVersion", version);
		backend.data.getAsJsonObject("version").addProperty("isforce", isforce);
		// Cities are loaded only if no city list has been fetched yet, so a second launch in one
		// test skips it.
		if (hits("/city_list.php") == 0) {
			loadCities();
		}
		// Counting checks first lets the wait below require exactly one new check from this
		// launch.
		int checks = hits("/check_apk.php");
		Robolectric.buildActivity(Main.class).setup();
		waitFor(() -> hits("/check_apk.php") == checks + 1);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private void waitForInstallOf(String version) throws Exception {
		waitFor(() -> {
			// peek leaves the intent queued so the condition can be polled; getNextStartedActivity
			// below then takes it.
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data path is the downloaded file, opened as a zip; its version.txt
		// must hold the server version.
		File apk = new File(install.getData().getPath());
		try (ZipFile zip = new ZipFile(apk)) {
			assertEquals(version, new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void sameVersionShowsNothingAndIgnoreCloses() {
		// Version 1.0 from the server shows no dialog at all, so the latest dialog is null.
		assertEquals(null, launchWithServerVersion("1.0", 1));

		Dialog dialog = launchWithServerVersion("1.1", 1);
		assertTrue(dialog.isShowing());
		assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.text_description)).getText().toString());
		// isforce 1 labels cancel 忽略, and ignoring downloads nothing.
		assertEquals("忽略", ((TextView) dialog.findViewById(R.id.tbt_cancel)).getText().toString());
		dialog.findViewById(R.id.tbt_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, hits("/download/belviren.apk"));
	}

	@Test
	public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
		Dialog dialog = launchWithServerVersion("1.2", 2);
		// isforce 2 labels cancel 退出 instead.
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.tbt_cancel)).getText().toString());
		dialog.findViewById(R.id.tbt_confirm).performClick();
		// Confirming a forced update shows a ProgressDialog while it downloads.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForInstallOf("1.2");
	}

	@Test
	public void updateInTheBackgroundGoesThroughTheDownloadService() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent(app, DownloadService.class)));
		// The service is created up front and its binder registered for bindService, so the app's
		// bind reaches this instance.
		Dialog dialog = launchWithServerVersion("1.3", 1);
		dialog.findViewById(R.id.tbt_confirm).performClick();
		idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitForInstallOf("1.3");
		// No notification remains once the install has started.
		assertEquals(0, shadowOf(notifications).size());
		// the download went on in the started service, which nothing holds bound
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
