/*
 * Tests the activity module (module 13): its list, its detail page, its publishing form and its
 * edit form. The three members differ in powers: 13800000001 can publish, 13800000002 is asked for
 * personal verification, and an anonymous user is sent to log in. Publishing and editing read the
 * result back from backend data through newest and post.
 */
package yun.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belviren.R;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import yun.AppTestCase;
import yun.add.AddActivity;
import yun.addimg.ScanPicAdapter;
import yun.details.SameActivityDetails;
import yun.main.LoginActivity;
import yun.modify.ModifySameActivity;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends AppTestCase {

	@Test
	public void theListOpensAnActivityAndPublishingNeedsPower13() {
		loadCities();
		SameActivityList list = Robolectric.buildActivity(SameActivityList.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.public_listView);
		// The list holds one activity and the banner one picture, and each is waited for
		// separately.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertTrue(texts(rows).startsWith("周末亲子活动\n合肥  天鹅湖公园\n2026-11-06 13:00:00"));
		PointIndicator banner = (PointIndicator) list.findViewById(R.id.pointIndicator);
		waitFor(() -> banner.getChildCount() == 1);
		rows.performItemClick(null, 0, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(SameActivityDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(5, details.getIntExtra("id", 0));
		assertEquals(13, details.getIntExtra("module", 0));

		// The publish button is pressed three times under different log-ins on the same list
		// screen. This shows the current member's powers are checked on each press, not once when
		// the screen opens.
		list.text_right.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000002");
		list.text_right.performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("个人认证"));
		logIn("13800000001");
		list.text_right.performClick();
		assertEquals(AddActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anActivityShowsItsPicturesAndIsKeptAndShared() {
		logIn("13800000002");
		SameActivityDetails details = Robolectric.buildActivity(SameActivityDetails.class,
				new Intent().putExtra("id", 5).putExtra("module", 13)).setup().get();
		waitFor(() -> "周末亲子活动".equals(text(details, R.id.text_title)));
		assertEquals("周六上午亲子徒步。", text(details, R.id.text_introduction));
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.layout_pics)).getChildCount());
		details.findViewById(R.id.text_right).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.text_center_right).performClick();
		// The shared content ends with the share page URL, carrying the module and id of the
		// activity.
		assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getShared().endsWith("/share.php?module=13&id=5"));
	}

	@Test
	public void anActivityIsCheckedAndPublished() throws Exception {
		logIn("13800000001");
		AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
		// Each submitExpecting fixes the field the previous toast named, which pins the form's
		// check order: picture, then title, then introduction.
		submitExpecting(add, "请至少添加一张图片");
		uploaded(add, picture("walk", 0xFF43A047));
		submitExpecting(add, "请填写标题");
		type(add.findViewById(R.id.edit_title), "周日骑行");
		type(add.findViewById(R.id.edit_address), "巢湖大堤");
		submitExpecting(add, "请填写介绍");
		type(add.findViewById(R.id.edit_introduction), "早八点集合。");
		submitExpecting(add, "发布成功，请等待审核");
		// newest takes the last record added, which must be module 13 and waiting for review.
		JsonObject activity = newest();
		assertEquals(13, activity.get("module").getAsInt());
		assertEquals("巢湖大堤", activity.get("address").getAsString());
		assertEquals(1, activity.getAsJsonArray("bigPics").size());
		assertEquals(Posts.WAITING, activity.get("review").getAsInt());
	}

	@Test
	public void editingAnActivityKeepsItsPicturesAsSent() {
		logIn("13800000003");
		ModifySameActivity modify = Robolectric.buildActivity(ModifySameActivity.class,
				new Intent().putExtra("infoId", 5).putExtra("module", 13)).setup().get();
		// ScanPicAdapter.sendResult is static, so a size of 1 means the edit form has loaded the
		// one existing picture path.
		waitFor(() -> "周末亲子活动".equals(text(modify, R.id.edit_title)) && ScanPicAdapter.sendResult.size() == 1);
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/act5_b1.png"));
		type(modify.findViewById(R.id.edit_introduction), "改到周日上午。");
		submitExpecting(modify, "发布成功，请等待审核");
		assertEquals("改到周日上午。", post(5).get("introduction").getAsString());
		// The saved post keeps the same path, so the existing picture is sent back as its path
		// rather than uploaded again.
		assertEquals("/upload/act5_b1.png", post(5).getAsJsonArray("bigPics").get(0).getAsString());
	}
}
