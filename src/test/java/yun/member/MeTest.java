/*
 * Exercises the me page of a logged-in member and the screens it opens: profile editing, the
 * member's own posts by review state, favourites and prizes. Every test starts from meTab, which
 * logs in the member with phone 13800000001 before Main is built. It then waits until the page
 * shows that member's name, so the profile load has finished. Screens are started with Robolectric
 * and checked through the intents they fire. The shared backend object is read, and sometimes
 * changed directly, to set up or verify server-side data.
 */
package yun.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Posts;
import yun.AppTestCase;
import yun.common.LoadUrlPage;
import yun.details.CarDetails;
import yun.details.Job_FullTimeDetails;
import yun.details.LotteryInfo;
import yun.details.StoreDetails;
import yun.main.LoginActivity;
import yun.main.Main;
import yun.modify.ModifyStore;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTestCase {

	private Main meTab() {
		loadCities();
		// Logging in before buildActivity matters, because Main then builds its me tab for a
		// member instead of the log-in form.
		logIn("13800000001");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb3)).setChecked(true);
		idle();
		final TextView name = (TextView) main.findViewById(R.id.text_name);
		waitFor(() -> "张三".equals(name.getText().toString()));
		return main;
	}

	@Test
	public void theMePageShowsTheMemberAndOpensItsRows() {
		Main main = meTab();
		assertEquals("13800000001", text(main, R.id.text_phone));
		assertEquals("个人已认证", text(main, R.id.text_verify));
		// The two arrays are paired by index. Each click is followed by getNextStartedActivity,
		// which takes that click's intent off the queue, so the next row is never compared with an
		// older intent.
		Class<?>[] screens = { MemberInfo.class, PostsTabHost.class, KeepList.class, LotteryList.class, LoadUrlPage.class };
		int[] rows = { R.id.go_memberInfo, R.id.layout_myPosts, R.id.layout_mykeep, R.id.layout_myReward, R.id.layout_aboutUs };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		// the member holds store power 5 and store 1
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_mystore).getVisibility());
		main.findViewById(R.id.layout_mystore).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreDetails.class.getName(), store.getComponent().getClassName());
		assertEquals(1, store.getIntExtra("id", 0));
		assertEquals(5, store.getIntExtra("module", 0));
		assertTrue(store.getBooleanExtra("isSelfStore", false));

		// The baseline counts the profile loads already made while the page opened. Each later
		// check therefore expects exactly one more request: one from the updateHead message and
		// one from pulling the scroll view down by 400 pixels.
		int loads = hits("/member_info/myInfo.php");
		app.getHandler("updateHead").sendEmptyMessage(1);
		waitFor(() -> hits("/member_info/myInfo.php") == loads + 1);
		pull(main.findViewById(R.id.scroll_me), 400);
		waitFor(() -> hits("/member_info/myInfo.php") == loads + 2);
	}

	@Test
	public void logOutShowsTheFormAndStaysOutAfterARestart() throws Exception {
		Main main = meTab();
		// a profile reload still under way is dropped by the log-out
		app.getHandler("updateHead").sendEmptyMessage(1);
		idle();
		finishRequests();
		main.findViewById(R.id.bt_exit).performClick();
		idle();
		assertTrue(tab(main) instanceof LoginActivity.LoginFragment);
		assertFalse(app.getIsLogIn());
		// onCreate re-reads stored state, so staying logged out proves the log-out cleared what
		// the log-in had stored.
		app.onCreate();
		assertFalse(app.getIsLogIn());
	}

	@Test
	public void memberInfoChangesTheNameAndTheHeadPicture() {
		Main main = meTab();
		MemberInfo info = Robolectric.buildActivity(MemberInfo.class).setup().get();
		waitFor(() -> "张三".equals(text(info, R.id.text_name)));
		assertEquals("男", text(info, R.id.text_sex));

		info.findViewById(R.id.text_name).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		// The new name contains a comma, and it must come back unchanged on both MemberInfo and
		// the me page in Main.
		type(rename.findViewById(R.id.edit_content), "张三丰,武当山");
		rename.findViewById(R.id.tbt_confirm).performClick();
		waitFor(() -> "张三丰,武当山".equals(text(info, R.id.text_name)));
		waitFor(() -> "张三丰,武当山".equals(text(main, R.id.text_name)));

		// a picture from the gallery, cropped, becomes the head picture
		info.findViewById(R.id.img_head).performClick();
		// text_two in the head dialog starts the gallery pick. The returned content URI leads to a
		// crop request, and the bitmap in the crop result's data extra is what gets uploaded.
		ShadowDialog.getLatestDialog().findViewById(R.id.text_two).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		waitFor(() -> backend.files.size() == 1);
		// With exactly one stored file, the first key is the upload. The member record must point
		// at that key, and the head view's tag must be the backend URL plus the key, fetched
		// exactly once.
		String stored = backend.files.keySet().iterator().next();
		assertEquals(stored, backend.data.getAsJsonArray("members").get(0).getAsJsonObject().get("smallPic").getAsString());
		final View head = info.findViewById(R.id.img_head);
		waitFor(() -> (backend.url() + stored).equals(head.getTag()) && hits(stored) == 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captureAction(info));
	}

	/**
	 * Opens the head dialog again, takes its first option, and returns the action of the intent
	 * that option starts for a result.
	 */
	private String captureAction(MemberInfo info) {
		info.findViewById(R.id.img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text_one).performClick();
		return shadowOf(info).getNextStartedActivityForResult().intent.getAction();
	}

	@Test
	public void myPostsByReviewStateWithEditAndDelete() throws Exception {
		meTab();
		ActivityController<PostsTabHost> host = Robolectric.buildActivity(PostsTabHost.class,
				new Intent().putExtra("type", 1)).setup();
		PostsTabHost posts = host.get();
		// A one-element array lets the lambda keep the ListView it found, so the lines after the
		// wait can use it.
		final ListView[] list = new ListView[1];
		waitFor(() -> (list[0] = (ListView) tab(posts)
				.getView().findViewById(R.id.public_xListView)).getAdapter() != null && rows(list[0]) == 2);
		assertTrue(texts(list[0]).contains("信息标题:安庆酒店餐厅"));
		assertTrue(texts(list[0]).contains("信息标题:合肥大酒店"));

		// edit asks first, then opens the module's edit screen; a reload may scroll the header off
		list[0].getChildAt(2 - list[0].getFirstVisiblePosition()).findViewById(R.id.text_update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		Intent edit = shadowOf(posts).getNextStartedActivity();
		assertEquals(ModifyStore.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("infoId", 0));
		assertEquals(5, edit.getIntExtra("module", 0));

		// a reload that lands first, with a newly passed post on top, does not misplace the delete
		list[0].getChildAt(2 - list[0].getFirstVisiblePosition()).findViewById(R.id.text_delete).performClick();
		review(8, 0);
		host.pause().resume();
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		waitFor(() -> post(1) == null && rows(list[0]) == 2);
		assertTrue(texts(list[0]).contains("张三百货") && texts(list[0]).contains("安庆酒店餐厅"));
		// shown again, the tab drops a post that left the passed state
		post(7).addProperty("review", Posts.WAITING);
		host.pause().resume();
		waitFor(() -> texts(list[0]).contains("张三百货") && rows(list[0]) == 1);

		((RadioButton) posts.findViewById(R.id.rg1)).setChecked(true);
		idle();
		ListView waiting = (ListView) tab(posts).getView()
				.findViewById(R.id.public_xListView);
		waitFor(() -> waiting.getAdapter() != null && rows(waiting) == 1);
		assertTrue(texts(waiting).contains("安庆酒店餐厅"));
		((RadioButton) posts.findViewById(R.id.rg2)).setChecked(true);
		idle();
		ListView refused = (ListView) tab(posts).getView()
				.findViewById(R.id.public_xListView);
		waitFor(() -> refused.getAdapter() != null && rows(refused) == 1);
		assertTrue(texts(refused).contains("无主题聚会"));
		// closed, no tab stays registered for reloads
		host.pause().stop().destroy();
		assertNull(app.getHandler("updatePostPassList"));
		assertNull(app.getHandler("updatePostUnPassList"));
		assertNull(app.getHandler("updatePostWaitPassList"));
	}

	/**
	 * Counts data rows only, by subtracting header and footer views from the adapter count. For
	 * example, an adapter count of 4 with one header and one footer gives 2.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void favouritesOpenTheirPageAndALongPressRemovesOne() {
		meTab();
		KeepList keep = Robolectric.buildActivity(KeepList.class).setup().get();
		ListView list = keep.xListView;
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		// Positions 1 and 2 map to the two favourites, and each click opens the detail screen of
		// that favourite's module.
		list.performItemClick(null, 1, 0);
		assertEquals(Job_FullTimeDetails.class.getName(), shadowOf(keep).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 2, 0);
		assertEquals(CarDetails.class.getName(), shadowOf(keep).getNextStartedActivity().getComponent().getClassName());

		// The long press asks for confirmation in a dialog. Afterwards both the list and the keeps
		// array in backend data hold one entry.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals(1, backend.data.getAsJsonArray("keeps").size());
	}

	@Test
	public void myPrizesWithTheirStateOpenThePrize() {
		meTab();
		LotteryList prizes = Robolectric.buildActivity(LotteryList.class).setup().get();
		ListView list = prizes.xListView;
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		// Each row's text joins the title, the win time and the state with line breaks, as matched
		// below.
		String shown = texts(list);
		assertTrue(shown.contains("周年庆 纪念奖\n中奖时间:2026-11-12 12:00:00\n状态：已发放"));
		assertTrue(shown.contains("开业抽奖 一等奖\n中奖时间:2026-11-11 11:00:00\n状态：未领取"));
		list.performItemClick(null, 2, 0);
		Intent prize = shadowOf(prizes).getNextStartedActivity();
		assertEquals(LotteryInfo.class.getName(), prize.getComponent().getClassName());
		assertEquals(1, prize.getIntExtra("id", 0));
	}
}
