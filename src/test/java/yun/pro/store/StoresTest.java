/*
 * Robolectric tests of the store screens: convenience, eat-and-play, mall and hotel lists, store
 * and convenience details, the comment pages and the list adapters. Each test opens screens
 * through open() or Main, waits for their loads against the inherited backend, then checks texts,
 * started intents and the backend's JSON data. The filter tests share a pattern: findPanelList()
 * opens a tab's popup once to get its list view and closes it, and pick() later reopens that tab
 * and clicks the held list. Lifecycle checks keep ActivityControllers so screens can be destroyed
 * and their registered handlers looked up afterward.
 */
package yun.pro.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.belviren.R;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedList;

import yun.AppTestCase;
import yun.adapter.ConvenienceAdapter;
import yun.adapter.EatPlayAdapter;
import yun.adapter.HotelsAdapter;
import yun.bean.SDtilBean;
import yun.addimg.ShowBigPictureMultiple;
import yun.common.LoadUrlPage;
import yun.common.MapActivity;
import yun.details.ConvenienceDetails;
import yun.details.StoreDetails;
import yun.main.Main;
import yun.modify.ModifyStore;
import yun.widget.ExpandTabView;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class StoresTest extends AppTestCase {

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Builds, creates, starts and resumes the activity and returns only the instance, so
		// screens opened this way are not taken through later lifecycle steps.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The rows of a store list once loaded. */
	private void banner(Activity screen, int adverts) {
		// Waits until the banner's indicator holds one point per advert, the count given.
		PointIndicator points = (PointIndicator) screen.findViewById(R.id.pointIndicator);
		waitFor(() -> points.getChildCount() == adverts);
	}

	@Test
	public void aConvenienceServiceListsItsStoresUnderItsBanner() {
		loadCities();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb1)).setChecked(true);
		// rb1 switches Main to its second tab, which holds the service grid; idle() lets the
		// switch finish.
		idle();
		GridView services = (GridView) main.findViewById(R.id.gridview);
		waitFor(() -> services.getAdapter() != null);
		// Service 0 opens its ConvenienceList, which next() returns.
		services.performItemClick(null, 0, 0);
		ConvenienceList list = next(main, ConvenienceList.class);
		ListView stores = rows(list, 2);
		assertTrue(texts(stores).contains("快捷开锁\n宿州路3号"));
		banner(list, 1);
		// Row 1 is the second store, whose details open with id 10.
		stores.performItemClick(null, 1, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(ConvenienceDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(10, details.getIntExtra("id", 0));
	}

	@Test
	public void convenienceDetailsShowTheStoreAndItsLatestComments() {
		ConvenienceDetails details = open(ConvenienceDetails.class, new Intent().putExtra("id", 10));
		waitFor(() -> "芜湖路8号".equals(text(details, R.id.text_address)));
		assertEquals("李师傅", text(details, R.id.text_link));
		assertEquals("2026-11-13 08:00:00", text(details, R.id.text_addTheTime));
		assertEquals("24小时上门开锁。", text(details, R.id.text_introduce));
		assertEquals(View.GONE, details.findViewById(R.id.layout_webUrl).getVisibility());
		// The store has one picture, so the picture row holds one child.
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.layout_pics)).getChildCount());
		ListView comments = (ListView) details.findViewById(R.id.list_comments);
		waitFor(() -> comments.getAdapter() != null);
		// The comment row is built straight from the adapter, so its texts can be read without a
		// layout pass.
		View comment = comments.getAdapter().getView(0, null, comments);
		assertTrue(texts(comment).contains("张三\n2026-11-20 09:00:00\n来得很快"));
		GridView commentPics = (GridView) comment.findViewById(R.id.fixedItemGridView);
		assertEquals(1, commentPics.getAdapter().getCount());
		// a picture cell keeps its size though inflated without a parent
		View cell = commentPics.getAdapter().getView(0, null, commentPics);
		// With no constraint the width comes from the cell alone; it must come out at 76 pixels.
		cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(76, cell.getMeasuredWidth());
		// the page counted the visit
		assertEquals(21, backend.data.getAsJsonArray("posts").get(9).getAsJsonObject().get("browse").getAsInt());
	}

	@Test
	public void eatAndPlayCategoriesOpenTheirListsAndPlayShopsOpenAsPlay() {
		loadCities();
		EatPlayCategory category = open(EatPlayCategory.class, new Intent());
		ListView groups = (ListView) category.findViewById(R.id.public_listView2);
		waitFor(() -> groups.getAdapter() != null);
		// Group 1 is the play group; its row holds a title and a grid of subcategories.
		View play = groups.getAdapter().getView(1, null, groups);
		assertEquals("玩乐\n", texts(play));
		GridView grid = (GridView) play.findViewById(R.id.grid_fix);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("KTV\n", texts(grid.getAdapter().getView(0, null, grid)));
		// KTV, the grid's first cell, opens EatPlayList with module 3 and category id 31.
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(category).getNextStartedActivity();
		assertEquals(EatPlayList.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("module", 0));
		assertEquals(31, intent.getIntExtra("id", 0));

		// The started intent is replayed to open the list itself.
		EatPlayList list = open(EatPlayList.class, intent);
		ListView stores = rows(list, 1);
		banner(list, 1);
		// A store in the play list opens StoreDetails with the same module 3, here store 13.
		stores.performItemClick(null, 0, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(13, details.getIntExtra("id", 0));
		assertEquals(3, details.getIntExtra("module", 0));
	}

	private void pick(ExpandTabView bar, int tab, ListView panelList, int item) {
		((ToggleButton) bar.getChildAt(tab)).performClick();
		// Opens the tab's panel and lets it show, then clicks the item at the given position in a
		// list view obtained earlier.
		idle();
		panelList.performItemClick(null, item, 0);
	}

	@Test
	public void theMallFiltersByCategoryAndStars() {
		loadCities();
		MallList mall = open(MallList.class, new Intent().putExtra("title", "购物商城"));
		// Unfiltered, the mall lists two stores under one banner advert.
		rows(mall, 2);
		banner(mall, 1);
		ExpandTabView bar = (ExpandTabView) mall.findViewById(R.id.expandtab_view);
		assertEquals("类别", ((ToggleButton) bar.getChildAt(0)).getText().toString());

		// the category panel: "全部" and the mall's categories with their pictures
		ListView categories = (ListView) findPanelList(mall, 0);
		// The categories load after the panel exists, so three entries, 全部 plus two categories,
		// are polled for.
		waitFor(() -> categories.getAdapter().getCount() == 3);
		// Item 1 filters the mall to one store and relabels the tab with the category name.
		pick(bar, 0, categories, 1);
		ListView stores = rows(mall, 1);
		assertTrue(texts(stores).contains("时尚服饰店"));
		assertEquals("服装", ((ToggleButton) bar.getChildAt(0)).getText().toString());

		// Item 0, 全部, clears the category filter and both stores return.
		pick(bar, 0, categories, 0);
		rows(mall, 2);
		ListView stars = (ListView) findPanelList(mall, 1);
		assertEquals(6, stars.getAdapter().getCount());
		// Of the six star choices, item 3 keeps only 数码广场 and labels its tab 三星.
		pick(bar, 1, stars, 3);
		assertTrue(texts(rows(mall, 1)).contains("数码广场"));
		assertEquals("三星", ((ToggleButton) bar.getChildAt(1)).getText().toString());
	}

	/** The list of a filter panel of the list screen. */
	private View findPanelList(Activity screen, int tab) {
		ExpandTabView bar = (ExpandTabView) screen.findViewById(R.id.expandtab_view);
		((ToggleButton) bar.getChildAt(tab)).performClick();
		// The panel is read from the latest popup window, so the tab has to be opened first.
		idle();
		View panel = shadowOf(app).getLatestPopupWindow().getContentView();
		// onPressBack closes the popup; the list view is still held and takes clicks again once
		// pick() reopens the tab.
		bar.onPressBack();
		return panel.findViewById(R.id.listView);
	}

	@Test
	public void hotelsAreNearestFirstWhenTheLocationIsKnown() {
		loadCities();
		HotelsList newest = open(HotelsList.class, new Intent());
		// With no known location 江景宾馆 comes first.
		assertTrue(texts(rows(newest, 2)).startsWith("江景宾馆"));
		banner(newest, 1);

		locatedAt("31.8200", "117.2270", "合肥");
		// After locatedAt, a new list puts 合肥大酒店 first, the nearer of the two.
		HotelsList nearest = open(HotelsList.class, new Intent());
		assertTrue(texts(rows(nearest, 2)).startsWith("合肥大酒店"));
	}

	@Test
	public void storeDetailsShowPicturesPraisesLinksAndTheDialDialog() {
		locatedAt("31.8206", "117.2372", "合肥");
		logIn("13800000002");
		StoreDetails details = open(StoreDetails.class, new Intent().putExtra("id", 1).putExtra("module", 5));
		waitFor(() -> "长江中路1号".equals(text(details, R.id.text_address)));
		// The location set before opening gives the distance line of 0.9 km.
		assertEquals("距您0.9公里", text(details, R.id.text_distance));
		assertEquals("浏览12次", text(details, R.id.text_browse));
		assertEquals("客房 餐饮 会议", text(details, R.id.text_project));
		assertEquals("3", text(details, R.id.text_somePraise));

		LinearLayout pics = (LinearLayout) details.findViewById(R.id.layout_pics);
		assertEquals(2, pics.getChildCount());
		// Clicking picture 2 opens the viewer at that picture, counted as 2/2.
		pics.getChildAt(1).findViewById(R.id.img).performClick();
		Intent big = shadowOf(details).getNextStartedActivity();
		assertEquals(ShowBigPictureMultiple.class.getName(), big.getComponent().getClassName());
		ShowBigPictureMultiple viewer = open(ShowBigPictureMultiple.class, big);
		assertEquals("2/2", text(viewer, R.id.text_center));
		((ViewPager) viewer.findViewById(R.id.viewpager_pics)).setCurrentItem(0);
		// Paging back to item 0 moves the counter to 1/2.
		assertEquals("1/2", text(viewer, R.id.text_center));

		// The member's first praise raises the count from 3 to 4; a second is refused with a toast
		// and the count stays at 4.
		details.findViewById(R.id.text_somePraise).performClick();
		waitFor(() -> "4".equals(text(details, R.id.text_somePraise)));
		details.findViewById(R.id.text_somePraise).performClick();
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", text(details, R.id.text_somePraise));

		// The web link opens LoadUrlPage with the store's address.
		details.findViewById(R.id.text_open).performClick();
		Intent web = shadowOf(details).getNextStartedActivity();
		assertEquals(LoadUrlPage.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/hotel", web.getStringExtra("url"));

		assertEquals("拨打电话", text(details, R.id.text_phone));
		// Dialing needs the dialog's confirm; only then is ACTION_DIAL started with the store's
		// number.
		details.findViewById(R.id.text_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:05510000001", dial.getDataString());

		// the member's own store offers its edit screen instead of keep and share
		StoreDetails own = open(StoreDetails.class,
				new Intent().putExtra("id", 1).putExtra("module", 5).putExtra("isSelfStore", true));
		// Opened with isSelfStore, the right button reads 修改 and leads to ModifyStore.
		assertEquals("修改", text(own, R.id.text_right));
		own.findViewById(R.id.text_right).performClick();
		assertEquals(ModifyStore.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keepOnceAndShareFromADetailsPage() {
		logIn("13800000003");
		StoreDetails details = open(StoreDetails.class, new Intent().putExtra("id", 12).putExtra("module", 2));
		waitFor(() -> "淮河路100号".equals(text(details, R.id.text_address)));
		assertEquals("收藏", text(details, R.id.text_right));
		// The first keep succeeds and a second is refused; the kept store then shows in the
		// member's KeepList.
		details.findViewById(R.id.text_right).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.text_right).performClick();
		waitFor(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
		yun.member.KeepList keeps = open(yun.member.KeepList.class, new Intent());
		waitFor(() -> keeps.xListView.getAdapter() != null);
		assertTrue(texts(keeps.xListView).contains("信息标题：老城火锅"));

		// The shared text starts with the title, introduction and a picture path, and ends with a
		// share.php link built from module 2 and id 12.
		details.findViewById(R.id.text_center_right).performClick();
		String shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShared();
		assertTrue(shared.startsWith("老城火锅\n重庆老火锅。\n/upload/store12_s1.png\n"));
		assertTrue(shared.endsWith("/share.php?module=2&id=12"));
	}

	@Test
	public void moreCommentsPageThroughTheListWithTheirPictures() {
		StoreDetails details = open(StoreDetails.class, new Intent().putExtra("id", 1).putExtra("module", 5));
		// More comments opens the Comment screen, which next() returns.
		details.findViewById(R.id.tbt_moreComment).performClick();
		Comment comments = next(details, Comment.class);
		ListView list = comments.xListView;
		// Waits for both the adapter and the two loaded comments.
		waitFor(() -> list.getAdapter() != null && comments.beanLists.size() == 2);
		// The xListView wraps its row adapter in a HeaderViewListAdapter, so the row adapter is
		// taken from inside it.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row 1 is built first so it can be handed back as the recycled view for row 0.
		View oldest = rows.getView(1, null, list);
		// a row recycled for another member drops the head picture it was loading
		View newest = rows.getView(0, oldest, list);
		// An empty tag means no head picture load stays tied to the reused view.
		assertEquals("", newest.findViewById(R.id.img_head).getTag());
		assertTrue(texts(newest).contains("王五\n2026-11-19 09:00:00\n房间干净"));
		GridView newestPics = (GridView) newest.findViewById(R.id.fixedItemGridView);
		assertEquals(2, newestPics.getAdapter().getCount());
		// Clicking the newest comment's second picture opens the viewer at 2/2.
		newestPics.performItemClick(null, 1, 0);
		assertEquals("2/2", text(open(ShowBigPictureMultiple.class, shadowOf(comments).getNextStartedActivity()), R.id.text_center));
		// a row recycled for a comment without pictures shows none
		oldest = rows.getView(1, newest, list);
		assertEquals(0, ((GridView) oldest.findViewById(R.id.fixedItemGridView)).getAdapter().getCount());
		// Counting first lets the reload be seen as exactly one more hit.
		int loads = hits("/comment_list.php");
		// Message 1 to the registered updateCommentsList handler makes the screen fetch its
		// comments again.
		app.getHandler("updateCommentsList").sendEmptyMessage(1);
		waitFor(() -> hits("/comment_list.php") == loads + 1);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void headButtonsKeepTheirSizeAndReloadsEndWithTheirScreens() {
		// Controllers are kept so the screens can be paused, stopped and destroyed at the end.
		ActivityController<StoreDetails> details = Robolectric.buildActivity(StoreDetails.class,
				new Intent().putExtra("id", 1).putExtra("module", 5)).setup();
		// 10sp is 15px at density 1.5
		assertEquals(15f, ((TextView) details.get().findViewById(R.id.text_right)).getTextSize(), 0.5f);
		details.get().findViewById(R.id.tbt_moreComment).performClick();
		ActivityController<Comment> comments = Robolectric.buildActivity(Comment.class,
				shadowOf(details.get()).getNextStartedActivity()).setup();
		// The Comment screen and MapActivity keep the same 15px head-button text.
		assertEquals(15f, ((TextView) comments.get().findViewById(R.id.text_right)).getTextSize(), 0.5f);
		MapActivity map = open(MapActivity.class, new Intent().putExtra("title", "地图"));
		assertEquals(15f, ((TextView) map.findViewById(R.id.text_right)).getTextSize(), 0.5f);
		comments.pause().stop().destroy();
		details.pause().stop().destroy();
		// Once both screens are destroyed, neither handler name resolves any more.
		assertNull(app.getHandler("updateCommentsList"));
		assertNull(app.getHandler("updateDeatilsComments"));
		// A ConvenienceDetails screen taken from setup to destroy also leaves
		// updateDeatilsComments unregistered.
		Robolectric.buildActivity(ConvenienceDetails.class, new Intent().putExtra("id", 10)).setup().pause().stop().destroy();
		assertNull(app.getHandler("updateDeatilsComments"));
	}

	@Test
	public void aRowRecycledFromAnUnratedStoreShowsTheStarsOfARatedOne() {
		SDtilBean unrated = new SDtilBean();
		SDtilBean rated = new SDtilBean();
		rated.setStar(4);
		// Two stores share one list: position 0 has no star set, position 1 has 4.
		LinkedList<SDtilBean> stores = new LinkedList<SDtilBean>(Arrays.asList(unrated, rated));
		ListView parent = new ListView(app);
		BaseAdapter[] lists = { new HotelsAdapter(app, stores), new ConvenienceAdapter(app, stores),
				new EatPlayAdapter(app, stores, 2) };
		// The same list goes to all three adapters, and each must pass both checks.
		for (BaseAdapter list : lists) {
			View row = list.getView(0, null, parent);
			// A fresh row for the unrated store hides its rating bar while keeping its space.
			assertEquals(View.INVISIBLE, row.findViewById(R.id.rtBar_grade).getVisibility());
			// Reusing that row for the rated store must show the bar again.
			assertEquals(View.VISIBLE, list.getView(1, row, parent).findViewById(R.id.rtBar_grade).getVisibility());
		}
	}
}
