/*
 * Robolectric tests that drive the house screens from end to end: the sale and rent tab host with
 * its two lists and banners, the sale and rent detail pages, the add forms and the edit forms.
 * Each test builds an activity through its whole lifecycle and acts on its views. It then checks
 * the next started intent, the dialog or toast text, or the post records read back through helpers
 * inherited from AppTestCase. Two small helpers read the five-box facilities grid, which the rent
 * detail, rent add and rent edit screens all show. ScanPicAdapter holds its picture map in a
 * static field, so the test that opens two edit screens clears that map between them.
 */
package yun.pro.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belviren.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import yun.AppTestCase;
import yun.add.AddHouseNew;
import yun.add.AddHouseRent;
import yun.addimg.ScanPicAdapter;
import yun.details.House_NewDetails;
import yun.details.House_RentDetails;
import yun.main.LoginActivity;
import yun.modify.ModifyHouseNew;
import yun.modify.ModifyHouseOld;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class HousesTest extends AppTestCase {

	/**
	 * Cities are loaded before the tab host is built, and setup() takes the activity through
	 * create, start, resume and visible, so both tabs can be switched straight away.
	 */
	private HouseTabHost houses() {
		loadCities();
		return Robolectric.buildActivity(HouseTabHost.class).setup().get();
	}

	/** The facilities grid laid out as on screen; a box per facility. */
	private GridView facilities(Activity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.gridFac);
		// The grid fills asynchronously, so callers get it only once all five boxes exist; code
		// that clicks children 1 and 4 depends on that count.
		waitFor(() -> grid.getChildCount() == 5);
		return grid;
	}

	/**
	 * Joins the text of each checked box with a trailing ";" after every name, so three ticked
	 * boxes give "宽带;空调;热水器;" and none gives an empty string.
	 */
	private String ticked(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			CheckBox box = (CheckBox) grid.getChildAt(i);
			names.append(box.isChecked() ? box.getText() + ";" : "");
		}
		return names.toString();
	}

	@Test
	public void publishingNeedsALoginAndTheTabsPower() {
		HouseTabHost host = houses();
		// The sale list is the tab shown first; the same publish button later starts a different
		// form once the rent tab is selected.
		assertTrue(tab(host) instanceof SaleHouseList);
		host.findViewById(R.id.img_right).performClick();
		// Without a login, the publish button only starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000003");
		host.findViewById(R.id.img_right).performClick();
		// The account ending in 3 is logged in but gets a dialog containing "商家认证" instead of a
		// form.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("商家认证"));
		logIn("13800000001");
		host.findViewById(R.id.img_right).performClick();
		assertEquals(AddHouseNew.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		((RadioButton) host.findViewById(R.id.rb1)).setChecked(true);
		// Lets the radio-button change be processed, so tab() returns the rent list and not the
		// sale list.
		idle();
		assertTrue(tab(host) instanceof RentHouseList);
		host.findViewById(R.id.img_right).performClick();
		assertEquals(AddHouseRent.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saleAndRentListsWithTheirBannersOpenTheirDetails() {
		HouseTabHost host = houses();
		Fragment sale = tab(host);
		ListView houses = rows(sale, 1);
		// Each row reads as title, price, address and room counts, one per line, and the first row
		// is house 40.
		assertTrue(texts(houses).startsWith("滨湖三室两厅\n180万元\n地址：滨湖新区徽州大道\n3室2厅"));
		PointIndicator banner = (PointIndicator) sale.getView().findViewById(R.id.pointIndicator);
		waitFor(() -> banner.getChildCount() == 1);
		houses.performItemClick(null, 0, 0);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(House_NewDetails.class.getName(), details.getComponent().getClassName());
		// Tapping the first sale row passes the house id 40 with module 11; the rent list passes
		// module 12 instead, as checked further on.
		assertEquals(40, details.getIntExtra("id", 0));
		assertEquals(11, details.getIntExtra("module", 0));

		((RadioButton) host.findViewById(R.id.rb1)).setChecked(true);
		idle();
		Fragment rentList = tab(host);
		ListView rent = rows(rentList, 2);
		assertTrue(texts(rent).contains("三里庵单间\n面议\n地址：三里庵\n1室0厅"));
		assertTrue(texts(rent).contains("政务区两室一厅出租\n2500元/月"));
		PointIndicator rentBanner = (PointIndicator) rentList.getView().findViewById(R.id.pointIndicator);
		waitFor(() -> rentBanner.getChildCount() == 1);
		rent.performItemClick(null, 0, 0);
		details = shadowOf(host).getNextStartedActivity();
		assertEquals(House_RentDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(12, details.getIntExtra("module", 0));
	}

	@Test
	public void aRentedHouseShowsItsFacilitiesTickedAndItsPictures() {
		House_RentDetails details = Robolectric.buildActivity(House_RentDetails.class,
				new Intent().putExtra("id", 4).putExtra("module", 12)).setup().get();
		// Details load asynchronously; once the price has arrived, the title and phone are already
		// set.
		waitFor(() -> "2500元/月".equals(text(details, R.id.text_salePrice)));
		assertEquals("政务区两室一厅出租", text(details, R.id.text_title));
		// Without a login the phone number is shown masked, and tapping dial leads to
		// LoginActivity.
		assertEquals("1380000****", text(details, R.id.text_phone));
		GridView grid = facilities(details);
		assertEquals("宽带;空调;热水器;", ticked(grid));
		// On the details page the facility boxes are checked to show what the house has, but they
		// are disabled so they can't be toggled.
		assertFalse(grid.getChildAt(0).isEnabled());
		assertEquals(View.VISIBLE, details.findViewById(R.id.scroll_pic).getVisibility());
		// House 4 has two pictures, and each one adds a child to layout_pics.
		assertEquals(2, ((LinearLayout) details.findViewById(R.id.layout_pics)).getChildCount());
		details.findViewById(R.id.text_dail).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aHouseForSaleDialsKeepsAndSharesOnceLoggedIn() {
		logIn("13800000002");
		House_NewDetails details = Robolectric.buildActivity(House_NewDetails.class,
				new Intent().putExtra("id", 40).putExtra("module", 11)).setup().get();
		waitFor(() -> "13800000003".equals(text(details, R.id.text_phone)));
		assertEquals("180万元", text(details, R.id.text_salePrice));
		assertEquals("南北", text(details, R.id.text_toward));
		assertEquals("浏览次数  8", text(details, R.id.text_browse));
		details.findViewById(R.id.text_dail).performClick();
		// Dialing first asks for confirmation; only the confirm button starts the tel: intent with
		// the full number.
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		assertEquals("tel:13800000003", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.text_right).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.text_center_right).performClick();
		// The shared link ends with the same module and id that were passed to the details page.
		assertTrue(com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share").getShared()
				.endsWith("/share.php?module=11&id=40"));
	}

	/**
	 * Fills every field the sale and rent forms share except the price. Both forms take the price
	 * in edit_rent, which is sent as salePrice by the sale form and as rent by the rent form.
	 */
	private void fillHouse(Activity add) {
		type(add.findViewById(R.id.edit_title), "新站区两室");
		type(add.findViewById(R.id.edit_shi), "2");
		type(add.findViewById(R.id.edit_ting), "1");
		type(add.findViewById(R.id.edit_wei), "1");
		type(add.findViewById(R.id.edit_area), "76");
		type(add.findViewById(R.id.edit_floor), "5");
		type(add.findViewById(R.id.edit_totalFloor), "11");
		type(add.findViewById(R.id.edit_link), "张三");
		type(add.findViewById(R.id.edit_phone), "13800000001");
		type(add.findViewById(R.id.edit_address), "新站区");
	}

	@Test
	public void aHouseForSaleIsCheckedFieldByFieldWithItsDirection() throws Exception {
		logIn("13800000001");
		AddHouseNew add = Robolectric.buildActivity(AddHouseNew.class).setup().get();
		// The sale form checks one field per submit in a fixed order: a picture first, then the
		// price, then the direction once the other fields are filled.
		submitExpecting(add, "请至少添加一张图片");
		uploaded(add, picture("house", 0xFF6D4C41));
		submitExpecting(add, "请填写价格");
		type(add.findViewById(R.id.edit_rent), "95");
		fillHouse(add);
		submitExpecting(add, "请选择朝向");
		add.findViewById(R.id.edit_drection).performClick();
		// The direction is picked from a list dialog, and item 1 puts "南" in the field and in the
		// sent toward value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("南", text(add, R.id.edit_drection));
		submitExpecting(add, "发布成功，请等待审核");
		JsonObject house = newest();
		assertEquals(11, house.get("module").getAsInt());
		assertEquals(95, house.get("salePrice").getAsInt());
		assertEquals("南", house.get("toward").getAsString());
		// A newly published house starts out waiting for review.
		assertEquals(Posts.WAITING, house.get("review").getAsInt());
	}

	@Test
	public void aHouseToRentSendsTheFacilitiesTicked() throws Exception {
		logIn("13800000001");
		AddHouseRent add = Robolectric.buildActivity(AddHouseRent.class).setup().get();
		GridView grid = facilities(add);
		// With the grid order fixed, children 1 and 4 are the boxes sent as "空调;冰箱" below.
		grid.getChildAt(1).performClick();
		grid.getChildAt(4).performClick();
		uploaded(add, picture("room", 0xFF00897B));
		fillHouse(add);
		// On the rent form a missing price is reported only after the pictures and other fields
		// are in.
		submitExpecting(add, "请填写价格");
		type(add.findViewById(R.id.edit_rent), "1800");
		submitExpecting(add, "发布成功，请等待审核");
		JsonObject house = newest();
		assertEquals(12, house.get("module").getAsInt());
		assertEquals(1800, house.get("rent").getAsInt());
		// The sent facilities string has no trailing ";", unlike what ticked() returns.
		assertEquals("空调;冰箱", house.get("fac").getAsString());
	}

	@Test
	public void editingHousesFillsTheFormAndKeepsItsPicturesAsSent() {
		logIn("13800000003");
		ModifyHouseNew sale = Robolectric.buildActivity(ModifyHouseNew.class,
				new Intent().putExtra("infoId", 40).putExtra("module", 11)).setup().get();
		// The title and the picture map fill at different times, so the wait needs both; one entry
		// means house 40's single picture was loaded as already uploaded.
		waitFor(() -> "滨湖三室两厅".equals(text(sale, R.id.edit_title)) && ScanPicAdapter.sendResult.size() == 1);
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/house40_b1.png"));
		type(sale.findViewById(R.id.edit_rent), "175");
		submitExpecting(sale, "发布成功，请等待审核");
		// Only the price was changed; the title, which was not typed again, is sent unchanged from
		// the prefilled form.
		assertEquals(175, post(40).get("salePrice").getAsInt());
		assertEquals("滨湖三室两厅", post(40).get("title").getAsString());

		// sendResult is static and still holds house 40's picture, so it is cleared before the
		// rent edit screen; otherwise the size check of 2 would count pictures from both houses.
		ScanPicAdapter.sendResult.clear();
		ModifyHouseOld rent = Robolectric.buildActivity(ModifyHouseOld.class,
				new Intent().putExtra("infoId", 4).putExtra("module", 12)).setup().get();
		waitFor(() -> "政务区两室一厅出租".equals(text(rent, R.id.edit_title)) && ScanPicAdapter.sendResult.size() == 2);
		// The rent edit form reticks the same boxes the details page showed for house 4.
		assertEquals("宽带;空调;热水器;", ticked(facilities(rent)));
		submitExpecting(rent, "发布成功，请等待审核");
		// Resubmitting unchanged sends the facilities without a trailing ";" and keeps the second
		// picture among the big pictures.
		assertEquals("宽带;空调;热水器", post(4).get("fac").getAsString());
		assertTrue(post(4).getAsJsonArray("bigPics").toString().contains("/upload/house4_b2.png"));
	}
}
