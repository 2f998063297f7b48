/*
 * Robolectric tests that drive the store screens end to end against the backend replacement. They
 * cover publishing a mall store and a hotel, choosing a point on the map, editing a store,
 * commenting with a picture, paging through comments, and checking that closed forms leave no
 * handlers. Each test works through real screens, waits on the main looper for answers, and then
 * inspects the replacement's stored JSON. The comment tests seed comments straight into the
 * replacement's data through storedComment. The order of seeding and screen loading therefore
 * decides what each page holds.
 */
package yun.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.belviren.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import yun.AppTestCase;
import yun.addimg.ScanPicAdapter;
import yun.common.MapActivity;
import yun.common.SelecClasstActivity;
import yun.main.LoginActivity;
import yun.modify.ModifyStore;
import yun.pro.store.Comment;
import yun.pro.store.HotelsList;
import yun.pro.store.MallList;
import yun.widget.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class PublishStoreTest extends AppTestCase {

	@Test
	public void aMallStoreIsPublishedWithItsCategoryAndListedOncePassed() throws Exception {
		// Loads the city list before any store screen opens.
		loadCities();
		MallList mall = Robolectric.buildActivity(MallList.class).setup().get();
		// With nobody logged in, the add button leads to the login screen instead of the form.
		mall.findViewById(R.id.text_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		// This member is logged in but not certified as a merchant, so the same button shows a
		// dialog instead.
		logIn("13800000003");
		mall.findViewById(R.id.text_right).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您需要经过商家认证"));
		// This member passes the check, and the button now starts AddStore.
		logIn("13800000001");
		mall.findViewById(R.id.text_right).performClick();
		AddStore add = next(mall, AddStore.class);

		// Each submit reports the first missing part in a fixed order (picture, category, name,
		// contact, introduction), so fields are filled one step at a time between submits.
		submitExpecting(add, "请至少添加一张图片");
		uploaded(add, picture("shop", 0xFF8E24AA));
		submitExpecting(add, "请选择类别");
		add.findViewById(R.id.tbt_selectclassId).performClick();
		SelecClasstActivity classes = next(add, SelecClasstActivity.class);
		ListView list = (ListView) classes.findViewById(R.id.public_listView2);
		waitFor(() -> list.getAdapter() != null);
		// Row 1 of the class list. The form then shows 商城-数码, and the published store carries
		// class 42.
		list.performItemClick(null, 1, 0);
		idle();
		assertEquals("商城-数码", ((TextView) add.findViewById(R.id.edit_classId)).getText().toString());
		submitExpecting(add, "请填写名称");
		type(add.findViewById(R.id.edit_name), "新开数码店");
		type(add.findViewById(R.id.edit_project), "手机 配件");
		submitExpecting(add, "请填写联系人");
		type(add.findViewById(R.id.edit_link), "张三");
		type(add.findViewById(R.id.edit_phone), "05510000099");
		type(add.findViewById(R.id.edit_address), "马鞍山路9号");
		submitExpecting(add, "请填写介绍");
		type(add.findViewById(R.id.edit_introduce), "新店开张。");
		// With every field filled, the form is accepted and closes itself.
		submitExpecting(add, "发布成功，请等待审核");
		assertTrue(add.isFinishing());

		JsonObject store = newest();
		// A new store stays waiting until the replacement's review page passes it.
		assertEquals(Posts.WAITING, store.get("review").getAsInt());
		assertEquals(42, store.get("classId").getAsInt());
		assertEquals(1, store.getAsJsonArray("smallPics").size());
		review(store.get("id").getAsInt(), Posts.PASSED);
		MallList again = Robolectric.buildActivity(MallList.class).setup().get();
		ListView stores = (ListView) again.findViewById(R.id.public_listView);
		// The count of 3 includes the newly passed store alongside the stores already listed.
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 3);
		assertTrue(texts(stores).contains("新开数码店"));
	}

	@Test
	public void aHotelTakesItsCategoryFromItsList() throws Exception {
		loadCities();
		logIn("13800000001");
		HotelsList hotels = Robolectric.buildActivity(HotelsList.class).setup().get();
		hotels.findViewById(R.id.text_right).performClick();
		AddStore add = next(hotels, AddStore.class);
		// A hotel form hides category selection; the hotel's module (5) also serves as its class,
		// as checked at the end.
		assertEquals(View.GONE, add.findViewById(R.id.layout_selectCategory).getVisibility());
		uploaded(add, picture("hotel", 0xFF3949AB));
		type(add.findViewById(R.id.edit_name), "湖畔客栈");
		type(add.findViewById(R.id.edit_link), "张三");
		type(add.findViewById(R.id.edit_phone), "05510000088");
		type(add.findViewById(R.id.edit_address), "巢湖路1号");
		type(add.findViewById(R.id.edit_introduce), "安静。");
		submitExpecting(add, "发布成功，请等待审核");
		assertEquals(5, newest().get("module").getAsInt());
		assertEquals(5, newest().get("classId").getAsInt());
	}

	@Test
	public void theMapPicksAPointAndItsAddressForTheForm() {
		// The device location, including a street address, goes into system properties before the
		// location client starts.
		System.setProperty("belviren.location.lat", "31.80");
		System.setProperty("belviren.location.lng", "117.20");
		System.setProperty("belviren.location.addr", "合肥市蜀山区");
		System.setProperty("belviren.location.city", "合肥");
		app.getmLocClient().start();
		waitFor(() -> app.getPoiLocation() != null);
		logIn("13800000001");
		// The form is opened directly with module 4, and its address field is prefilled from the
		// device location.
		AddStore add = Robolectric.buildActivity(AddStore.class, new Intent().putExtra("module", 4)).setup().get();
		assertEquals("合肥市蜀山区", ((TextView) add.findViewById(R.id.edit_address)).getText().toString());
		add.findViewById(R.id.tbt_selectAddress).performClick();
		MapActivity map = next(add, MapActivity.class);
		TextView point = (TextView) map.findViewById(R.id.text_showPoint_location);
		// The point text drops trailing zeros, so 31.80 shows as 31.8.
		waitFor(() -> point.getText().toString().equals("纬度：31.8，经度：117.2"));
		assertEquals("当前位置信息:合肥市蜀山区", ((TextView) map.findViewById(R.id.text_address)).getText().toString());

		com.baidu.mapapi.map.BaiduMap baiduMap = ((SupportMapFragment) map.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getBaiduMap();
		// A map tap moves the chosen point and adds one marker. The address line then shows the
		// coordinates with five decimals.
		baiduMap.performClick(new LatLng(31.9, 117.3));
		idle();
		assertEquals("纬度：31.9，经度：117.3", point.getText().toString());
		assertEquals("当前位置信息:北纬31.90000 东经117.30000", ((TextView) map.findViewById(R.id.text_address)).getText().toString());
		assertEquals(1, baiduMap.getOverlays().size());
		// My-location removes the marker and centres the map back on the device latitude 31.8.
		map.findViewById(R.id.bt_myLocation).performClick();
		assertEquals(0, baiduMap.getOverlays().size());
		assertEquals(31.8, baiduMap.getCenter().latitude, 0);
		// The point is chosen again, so what is confirmed is 31.9, 117.3 and not the device
		// position.
		baiduMap.performClick(new LatLng(31.9, 117.3));
		idle();
		// Confirming closes the map and copies both the address text and the coordinates into the
		// form.
		map.findViewById(R.id.text_right).performClick();
		idle();
		assertTrue(map.isFinishing());
		assertEquals("北纬31.90000 东经117.30000", ((TextView) add.findViewById(R.id.edit_address)).getText().toString());
		assertEquals(31.9, add.latLnt[0], 0);
		assertEquals(117.3, add.latLnt[1], 0);
	}

	@Test
	public void editingAStoreKeepsItsPicturesAsSent() {
		// The post count before editing; at the end it must be unchanged, because an edit replaces
		// post 1 rather than adding a post.
		int posts = backend.data.getAsJsonArray("posts").size();
		logIn("13800000001");
		ModifyStore modify = Robolectric.buildActivity(ModifyStore.class,
				new Intent().putExtra("module", 5).putExtra("infoId", 1)).setup().get();
		TextView name = (TextView) modify.findViewById(R.id.edit_name);
		// Waits for both the loaded name and the registration of the store's two existing pictures
		// as already sent.
		waitFor(() -> "合肥大酒店".equals(name.getText().toString()) && ScanPicAdapter.sendResult.size() == 2);
		// each existing picture is sent again as its own server path
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/store1_b1.png"));
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/store1_b2.png"));
		// both existing pictures show in the strip
		HorizontalListView thumbs = (HorizontalListView) modify.findViewById(R.id.layout_horizontalListview);
		waitFor(() -> thumbs.getChildCount() == 2);
		assertNotNull(((ImageView) thumbs.getChildAt(0).findViewById(R.id.small_preview)).getDrawable());
		assertNotNull(((ImageView) thumbs.getChildAt(1).findViewById(R.id.small_preview)).getDrawable());
		type(modify.findViewById(R.id.edit_name), "合肥大酒店(新)");
		// refused for another member, the form stays as it is
		logIn("13800000002");
		modify.findViewById(R.id.bt_summit).performClick();
		waitFor(() -> "无权修改此信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(modify.isFinishing());
		// Back as the owner, the same form submits and the post returns to waiting review.
		logIn("13800000001");
		modify.findViewById(R.id.bt_summit).performClick();
		waitFor(() -> "发布成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject store = post(1);
		assertEquals("合肥大酒店(新)", store.get("name").getAsString());
		assertEquals(Posts.WAITING, store.get("review").getAsInt());
		// Both existing pictures are kept as big pictures.
		assertEquals(2, store.getAsJsonArray("bigPics").size());
		assertEquals(posts, backend.data.getAsJsonArray("posts").size());
	}

	@Test
	public void aCommentWithAPictureShowsOnTheStore() throws Exception {
		logIn("13800000002");
		// a full first page of older comments on the comments screen
		Comment comments = commentsAfter(10);
		// another member comments meanwhile; this one sends from the comments screen
		storedComment(111, "另一条");
		// The comments screen's top-right action opens the send form.
		comments.findViewById(R.id.text_right).performClick();
		SendStoreComment send = next(comments, SendStoreComment.class);
		send.findViewById(R.id.bt_report).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		handPictures(picture("dish", 0xFFD81B60));
		GridView grid = (GridView) send.findViewById(R.id.fixedItemGridView);
		// The single picture handed over appears as one grid item.
		assertEquals(1, grid.getAdapter().getCount());
		type(send.findViewById(R.id.edit_content), "味道很好");
		send.findViewById(R.id.bt_report).performClick();
		waitFor(send::isFinishing);
		// the comments screen's reload may toast after this one
		assertTrue(ShadowToast.showedToast("评论成功"));
		// on return both new comments stand on top, newest first
		waitFor(() -> comments.beanLists.size() == 12);
		// Newest first: this test's comment, then the other member's, then the ten older ones, for
		// 10 + 2 = 12.
		assertEquals("味道很好", comments.beanLists.get(0).getContent());
		assertEquals("另一条", comments.beanLists.get(1).getContent());
		String pics = comments.beanLists.get(0).getSmallPics();
		// The last character of the small-picture field is dropped before looking the path up
		// among the replacement's stored files.
		assertTrue(backend.files.containsKey(pics.substring(0, pics.length() - 1)));
	}

	@Test
	public void loadingMoreGoesOnPastARowAlreadyShown() {
		// Twenty-one older comments are stored, and the first page shows 第21条 down to 第12条.
		Comment comments = commentsAfter(21);
		// a new comment shifts every page by one, so the next page begins with a row shown
		storedComment(122, "新的一条");
		// After 第22 is added, page two starts at 第12条, which is already shown. Only the nine new
		// rows join, giving 10 + 9 = 19.
		comments.onLoadMore();
		waitFor(() -> comments.beanLists.size() == 19);
		// The third page now holds only 第2条 and 第1条, so the list ends with 第1条.
		comments.onLoadMore();
		waitFor(() -> "第1条".equals(comments.beanLists.getLast().getContent()));
	}

	@Test
	public void closedFormsLeaveNoHandlerBehind() {
		List<Class<? extends Activity>> forms = Arrays.asList(AddStore.class, AddJobFull.class, AddJobPart.class,
				AddResumeFull.class, AddResumePart.class);
		for (Class<? extends Activity> form : forms) {
			// Each form runs its whole lifecycle through destroy before the handler keys are
			// checked.
			Robolectric.buildActivity(form, new Intent().putExtra("module", 4)).setup().pause().stop().destroy();
		}
		// The handler keys that any of these forms may use; each must map to null afterwards.
		for (String key : new String[] { "allPicPathMsg", "ClassBean", "latLng", "updateOffice", "selectWelfare",
				"updatePartOffice" }) {
			assertNull(key, app.getHandler(key));
		}
	}

	/** Store 12's comments screen, on its first page, after count older comments were stored. */
	private Comment commentsAfter(int count) {
		// Ids run from 101 upward, with contents 第1条 upward in the same order.
		for (int i = 1; i <= count; i++) {
			storedComment(100 + i, "第" + i + "条");
		}
		Comment comments = Robolectric.buildActivity(Comment.class,
				new Intent().putExtra("id", 12).putExtra("module", 2)).setup().get();
		// Ten rows is a full first page, so the screen is returned only once that page has
		// arrived.
		waitFor(() -> comments.beanLists != null && comments.beanLists.size() == 10);
		return comments;
	}

	private void storedComment(int id, String content) {
		JsonObject comment = new JsonObject();
		comment.addProperty("id", id);
		comment.addProperty("module", 2);
		comment.addProperty("businessId", 12);
		comment.addProperty("userId", 1);
		comment.addProperty("content", content);
		// The day of the month is the id minus 90 (id 101 gives day 11), so a higher id is a newer
		// comment.
		comment.addProperty("addTheTime", "2026-11-" + (id - 90) + " 09:00:00");
		// Written straight into the replacement's comment array, as if another member had sent it.
		backend.array("comments").add(comment);
	}
}
