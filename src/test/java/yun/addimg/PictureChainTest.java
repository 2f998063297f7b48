/*
 * Drives the add-store picture flow under Robolectric, from the add screen into the camera screen,
 * through shooting, viewing and deleting thumbnails, picking from a gallery fed by a test media
 * provider, to uploading thumbnails to the test backend and retrying a failed upload. The helpers
 * chain together: addStore logs in and builds the add screen, openCamera clicks the picture button
 * and raises the preview, and shoot presses the shutter and answers the camera's autofocus
 * request. Tests share static state (DevicePictures.rows, Bimp.path, MainCamera.imagePaths,
 * ScanPicAdapter.sendResult), so a test that changes it clears or restores it.
 */
package yun.addimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belviren.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yun.AppTestCase;
import yun.add.AddStore;
import yun.widget.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class PictureChainTest extends AppTestCase {

	/** The device's pictures, as the media provider lists them. */
	public static class DevicePictures extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates and the test read the same rows.
		 * Each query copies them into a fresh cursor, so a test must clear the list before adding
		 * its own rows.
		 */
		static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns come from the caller's projection, so each row must hold one value per
			// requested column, in the same order; the tests add three-value rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Logs in first, then fully sets up the add screen with module extra 4.
	 */
	private AddStore addStore() {
		logIn("13800000001");
		return Robolectric.buildActivity(AddStore.class, new Intent().putExtra("module", 4)).setup().get();
	}

	/**
	 * Clicks the select-picture button, takes the camera screen that click started, and brings its
	 * preview up so the shutter works.
	 */
	private MainCamera openCamera(AddStore add) {
		add.findViewById(R.id.bt_selectPic).performClick();
		return withPreview(next(add, MainCamera.class));
	}

	/** The preview surface comes up, which opens the camera. */
	private MainCamera withPreview(MainCamera camera) {
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.preciew);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Each callback registered on the fake holder gets surfaceCreated and then surfaceChanged
		// at 480x640, the order a real surface reports them. The second test shows the shutter
		// does nothing until this has run.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		return camera;
	}

	private void shoot(MainCamera screen) {
		screen.findViewById(R.id.takePhoto).performClick();
		// The camera screen keeps the opened device in a private field. The shutter must have
		// asked for autofocus, and reporting success lets the shot go ahead.
		Camera device = ReflectionHelpers.getField(screen, "camera");
		assertTrue(shadowOf(device).hasRequestedAutoFocus());
		shadowOf(device).invokeAutoFocusCallback(true, device);
	}

	@Test
	public void theShutterKeepsAPictureThatCanBeViewedDeletedAndHandedOn() {
		AddStore add = addStore();
		MainCamera camera = openCamera(add);
		LinearLayout strip = (LinearLayout) camera.findViewById(R.id.layout_small_pics);
		shoot(camera);
		// The strip holds one child before any shot, so the new thumbnail sits at index 1, with
		// its file path as its tag.
		assertEquals(2, strip.getChildCount());
		String shot = (String) strip.getChildAt(1).getTag();
		assertTrue(shot.startsWith(Bimp.path));
		assertTrue(new File(shot).exists());

		// Tapping the thumbnail opens the multi-picture viewer. Its delete button then removes it,
		// leaving one child.
		strip.getChildAt(1).findViewById(R.id.small_preview).performClick();
		Intent viewer = shadowOf(camera).getNextStartedActivity();
		assertEquals(ShowBigPictureMultiple.class.getName(), viewer.getComponent().getClassName());
		strip.getChildAt(1).findViewById(R.id.img_delete).performClick();
		assertEquals(1, strip.getChildCount());

		// Two more shots and then finish: the camera screen closes, and the add screen's list
		// shows both pictures.
		shoot(camera);
		shoot(camera);
		camera.findViewById(R.id.bt_finish).performClick();
		idle();
		assertTrue(camera.isFinishing());
		HorizontalListView thumbs = (HorizontalListView) add.findViewById(R.id.layout_horizontalListview);
		assertEquals(2, thumbs.getAdapter().getCount());
	}

	@Test
	public void theShutterWaitsForTheCameraShootsUnfocusedAndTellsOfALostShot() {
		AddStore add = addStore();
		add.findViewById(R.id.bt_selectPic).performClick();
		MainCamera camera = next(add, MainCamera.class);
		// before the preview surface is up the shutter does nothing
		camera.findViewById(R.id.takePhoto).performClick();
		// camera.dialog staying null is how the ignored click is observed.
		assertNull(camera.dialog);
		withPreview(camera);
		LinearLayout strip = (LinearLayout) camera.findViewById(R.id.layout_small_pics);
		int shots = strip.getChildCount();
		camera.findViewById(R.id.takePhoto).performClick();
		Camera device = ReflectionHelpers.getField(camera, "camera");
		// A failed focus still takes the picture, so the strip grows by one.
		shadowOf(device).invokeAutoFocusCallback(false, device);
		assertEquals(shots + 1, strip.getChildCount());

		String folder = Bimp.path;
		// Saving into a nested folder under the save path makes the shot fail to be kept. The
		// finally block restores the static path so later tests see the usual folder.
		Bimp.path = new File(folder, "gone/deeper").getPath();
		try {
			shoot(camera);
		} finally {
			Bimp.path = folder;
		}
		// After the failed save the strip is unchanged, the dialog is closed, the preview runs
		// again, and a failure toast is shown.
		assertEquals(shots + 1, strip.getChildCount());
		assertFalse(camera.dialog.isShowing());
		assertTrue(shadowOf(device).isPreviewing());
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPicturesJoinTheStripWithinTheLimit() throws Exception {
		// Registers DevicePictures under the media authority, so the gallery's picture queries
		// read its rows of id, picture path and folder name.
		Robolectric.setupContentProvider(DevicePictures.class, "media");
		DevicePictures.rows.clear();
		DevicePictures.rows.add(new Object[] { "1", picture("a", 0xFFE53935), "Camera" });
		DevicePictures.rows.add(new Object[] { "2", picture("b", 0xFF43A047), "Camera" });
		DevicePictures.rows.add(new Object[] { "3", picture("c", 0xFF1E88E5), "Download" });
		MainCamera camera = openCamera(addStore());
		camera.findViewById(R.id.myphotos).performClick();
		Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
		// A count of 0 tells the gallery that no pictures were chosen before it opened.
		assertEquals(0, intent.getIntExtra("count", -1));
		MainPicActivity gallery = Robolectric.buildActivity(MainPicActivity.class, intent).setup().get();
		GridView folders = (GridView) gallery.findViewById(R.id.gridview);
		// Three pictures in two folder names give two folder tiles, and opening the first shows
		// its two pictures.
		assertEquals(2, folders.getAdapter().getCount());
		folders.performItemClick(null, 0, 0);
		GridView pictures = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(2, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 1, 0);
		gallery.findViewById(R.id.bt).performClick();
		idle();
		assertTrue(gallery.isFinishing());
		// The two picked pictures join the strip's one existing child, making three.
		assertEquals(3, ((LinearLayout) camera.findViewById(R.id.layout_small_pics)).getChildCount());
		assertEquals(2, MainCamera.imagePaths.size());

		// with nine chosen, the gallery takes one more
		MainPicActivity full = Robolectric.buildActivity(MainPicActivity.class,
				new Intent().putExtra("count", FileUtils.PIC_COUNT - 1)).setup().get();
		((GridView) full.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// With PIC_COUNT - 1 already chosen, only one more fits: after two taps, the second
		// picture's selection mark stays hidden.
		GridView twoPictures = (GridView) full.findViewById(R.id.gridview);
		twoPictures.performItemClick(null, 0, 0);
		twoPictures.performItemClick(null, 1, 0);
		View second = twoPictures.getAdapter().getView(1, null, twoPictures);
		assertEquals(View.GONE, second.findViewById(R.id.isselected).getVisibility());
	}

	@Test
	public void eachNewPictureIsUploadedOnceAndAFailureOffersARetry() throws Exception {
		AddStore add = addStore();
		String good = picture("good", 0xFFFB8C00);
		// A zero-length file in the same folder gives a picture whose upload fails, next to one
		// that succeeds.
		File empty = new File(new File(good).getParent(), "empty.png");
		empty.createNewFile();
		handPictures(good, empty.getAbsolutePath());
		HorizontalListView thumbs = (HorizontalListView) add.findViewById(R.id.layout_horizontalListview);
		// Measuring and laying out the list at 480x76 makes it create its thumbnail views, and
		// that starts the uploads.
		thumbs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(76, View.MeasureSpec.EXACTLY));
		thumbs.layout(0, 0, 480, 76);
		// sendResult maps a local path to its stored name once its upload has ended. The failed
		// one maps to null, and only the good one reaches the backend's files.
		waitFor(() -> ScanPicAdapter.sendResult.containsKey(good) && ScanPicAdapter.sendResult.containsKey(empty.getAbsolutePath()));
		assertEquals(1, backend.files.size());
		String stored = ScanPicAdapter.sendResult.get(good);
		assertTrue(backend.files.containsKey(stored));
		assertEquals(null, ScanPicAdapter.sendResult.get(empty.getAbsolutePath()));
		// The failed thumbnail at index 1 shows its retry text, and the uploaded one at index 0
		// hides it.
		assertEquals(View.VISIBLE, thumbs.getChildAt(1).findViewById(R.id.text_title).getVisibility());
		assertEquals(View.GONE, thumbs.getChildAt(0).findViewById(R.id.text_title).getVisibility());
		// laying the strip out again uploads nothing new
		thumbs.requestLayout();
		thumbs.layout(0, 0, 480, 76);
		idle();
		// Two requests in all, one per picture, so the second layout sent nothing again.
		assertEquals(2, hits("/pro_4/add_carImg.php"));
		// a retry is one upload, though the strip is drawn anew meanwhile
		thumbs.getChildAt(1).findViewById(R.id.text_title).performClick();
		thumbs.getChildAt(0).findViewById(R.id.img_delete).performClick();
		thumbs.layout(0, 0, 480, 76);
		finishRequests();
		idle();
		// The retry tap adds exactly one request, even though a delete and a fresh layout rebind
		// the views while it runs.
		assertEquals(3, hits("/pro_4/add_carImg.php"));
	}
}
