/*
 * Tests the car module, which has new cars (module 6) and used cars (module 7). It covers the tab
 * host with both lists, their filter bars, the car detail page, the two add forms and the new-car
 * edit form. Helpers share the choosing steps: chooseCar walks the brand, series and model
 * pickers, chooseLevelAndColor handles the level dialog and the color picker, and fillCommon types
 * the text fields both add forms need. The add tests rely on the order of the forms' checks: they
 * fix one field after each expected toast, then read the saved record back from backend data.
 */
package yun.pro.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.belviren.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import backend.Posts;
import yun.AppTestCase;
import yun.add.AddCarNew;
import yun.add.AddCarOld;
import yun.addimg.ScanPicAdapter;
import yun.details.CarDetails;
import yun.main.LoginActivity;
import yun.model.select.SelectBrand;
import yun.model.select.SelectColor;
import yun.model.select.SelectModel;
import yun.model.select.SelectSeries;
import yun.modify.ModifyNewCar;
import yun.widget.ExpandTabView;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class CarsTest extends AppTestCase {

	private CarTabHost cars() {
		loadCities();
		// Cities are loaded before the host is built, since its lists open as soon as it is set
		// up.
		return Robolectric.buildActivity(CarTabHost.class).setup().get();
	}

	/** Opens a filter tab's panel, picks a row of its (first) list and closes it. */
	private void pick(Fragment list, int tab, int row) {
		// Finds the fragment's filter bar and hands it to the pick overload that takes an
		// ExpandTabView.
		pick((ExpandTabView) list.getView().findViewById(R.id.expandtab_view), tab, row);
	}

	@Test
	public void publishingNeedsALoginAndTheTabsPower() {
		CarTabHost host = cars();
		assertTrue(tab(host) instanceof NewCarList);
		host.findViewById(R.id.img_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// 13800000003 lacks the new-car power and gets the merchant verification dialog.
		// 13800000002 may publish both new and used cars.
		logIn("13800000003");
		host.findViewById(R.id.img_right).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("商家认证"));
		logIn("13800000002");
		host.findViewById(R.id.img_right).performClick();
		assertEquals(AddCarNew.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		((RadioButton) host.findViewById(R.id.rb1)).setChecked(true);
		idle();
		assertTrue(tab(host) instanceof OldCarList);
		host.findViewById(R.id.img_right).performClick();
		assertEquals(AddCarOld.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newCarsFilterByDealerBrandAndSpecialPrice() {
		CarTabHost host = cars();
		Fragment list = tab(host);
		// Two new cars are listed before any filter is applied.
		ListView cars = rows(list, 2);
		assertTrue(texts(cars).startsWith("大众帕萨特 2016款\n22 万"));
		PointIndicator banner = (PointIndicator) list.getView().findViewById(R.id.pointIndicator);
		waitFor(() -> banner.getChildCount() == 1);

		// Row 2 of the first filter tab leaves one car and row 0 brings both back. The third bar
		// child then toggles the special-price filter, which leaves only the Audi.
		pick(list, 0, 2);
		assertTrue(texts(rows(list, 1)).startsWith("奥迪A4L"));
		pick(list, 0, 0);
		rows(list, 2);
		ExpandTabView bar = (ExpandTabView) list.getView().findViewById(R.id.expandtab_view);
		((ToggleButton) bar.getChildAt(2)).performClick();
		assertTrue(texts(rows(list, 1)).startsWith("奥迪A4L"));

		// The special-price filter is still on, so position 0 is the Audi, id 20.
		cars.performItemClick(null, 0, 0);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(CarDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(20, details.getIntExtra("id", 0));
		assertEquals(6, details.getIntExtra("module", 0));
	}

	@Test
	public void usedCarsFilterByPriceAndAge() {
		CarTabHost host = cars();
		((RadioButton) host.findViewById(R.id.rb1)).setChecked(true);
		idle();
		Fragment list = tab(host);
		ListView cars = rows(list, 2);
		assertTrue(texts(cars).contains("比亚迪秦 2024款\n9.8 万\n2024-6  3万公里"));
		// Rows 1 and 3 of the second filter tab give 0 and 2 cars. Row 2 of the third tab then
		// leaves only the BYD, id 22.
		pick(list, 1, 1);
		rows(list, 0);
		pick(list, 1, 3);
		rows(list, 2);
		pick(list, 2, 2);
		assertTrue(texts(rows(list, 1)).startsWith("比亚迪秦"));
		cars.performItemClick(null, 0, 0);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(22, details.getIntExtra("id", 0));
		assertEquals(7, details.getIntExtra("module", 0));
	}

	@Test
	public void carDetailsMaskThePhoneUntilLoggedIn() {
		CarDetails details = Robolectric.buildActivity(CarDetails.class,
				new Intent().putExtra("id", 2).putExtra("module", 7)).setup().get();
		waitFor(() -> "大众-朗逸-2014款 1.6L".equals(text(details, R.id.text_car_type)));
		assertEquals("2014-5", text(details, R.id.text_age));
		assertEquals("8万公里", text(details, R.id.text_mileage));
		assertTrue(texts(details.findViewById(R.id.text_name).getRootView()).contains("名称\n大众朗逸 2014款"));
		// Logged out, the seller's phone is masked, with its last four digits shown as asterisks.
		// The separator line is visible, and dialling goes to log-in first.
		assertEquals("1380000****", text(details, R.id.text_phone));
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_line).getVisibility());
		details.findViewById(R.id.text_dail).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		((LinearLayout) details.findViewById(R.id.layout_pics)).getChildAt(0).findViewById(R.id.img).performClick();
		// Tapping a picture opens the multi-picture viewer.
		assertEquals("yun.addimg.ShowBigPictureMultiple", shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		logIn("13800000003");
		CarDetails newCar = Robolectric.buildActivity(CarDetails.class,
				new Intent().putExtra("id", 20).putExtra("module", 6)).setup().get();
		// Logged in, the full number shows and the line is hidden. Dialling asks for confirmation
		// before firing a tel: intent.
		waitFor(() -> "05510000020".equals(text(newCar, R.id.text_phone)));
		assertEquals(View.GONE, newCar.findViewById(R.id.layout_line).getVisibility());
		newCar.findViewById(R.id.text_dail).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		assertEquals("tel:05510000020", shadowOf(newCar).getNextStartedActivity().getDataString());
		newCar.findViewById(R.id.text_right).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Brand, series and model through the three pickers, which then all close. */
	private void chooseCar(Activity add) {
		// Each picker is started from the one before it, so the chain runs brand, then series,
		// then model.
		add.findViewById(R.id.edit_car_type).performClick();
		SelectBrand brands = next(add, SelectBrand.class);
		ListView brandList = (ListView) brands.findViewById(R.id.list_brands);
		waitFor(() -> brandList.getAdapter() != null);
		// brands come in pinyin order: 奥迪, 宝马, 比亚迪, 大众
		assertEquals("奥迪", brandList.getAdapter().getItem(0));
		// getView builds the view for row 3, 大众, and the click goes to its tvNick child.
		brandList.getAdapter().getView(3, null, brandList).findViewById(R.id.tvNick).performClick();
		SelectSeries series = next(brands, SelectSeries.class);
		ListView seriesList = (ListView) series.findViewById(R.id.public_listView2);
		waitFor(() -> seriesList.getAdapter() != null);
		seriesList.performItemClick(null, 0, 0);
		SelectModel models = next(series, SelectModel.class);
		ListView modelList = (ListView) models.findViewById(R.id.public_listView2);
		waitFor(() -> modelList.getAdapter() != null);
		modelList.performItemClick(null, 0, 0);
		idle();
		// Picking a model closes all three pickers and fills edit_car_type, as asserted in the
		// new-car test.
		assertTrue(brands.isFinishing() && series.isFinishing() && models.isFinishing());
	}

	private void fillCommon(Activity add) {
		type(add.findViewById(R.id.edit_displacement), "1.6");
		type(add.findViewById(R.id.edit_price), "12");
		type(add.findViewById(R.id.edit_link), "李四");
		type(add.findViewById(R.id.edit_phone), "13800000002");
		type(add.findViewById(R.id.edit_place), "合肥");
		type(add.findViewById(R.id.edit_name), "大众朗逸 2014款");
		type(add.findViewById(R.id.edit_describe), "车况好。");
	}

	private void chooseLevelAndColor(Activity add) {
		add.findViewById(R.id.edit_level).performClick();
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		// Takes item 0 of the level dialog. Its levels come from car_level.php, which the add
		// tests wait for before starting.
		shadowOf(levels).clickOnItem(0);
		add.findViewById(R.id.edit_color).performClick();
		SelectColor colors = next(add, SelectColor.class);
		ListView colorList = (ListView) colors.findViewById(R.id.public_listView2);
		waitFor(() -> colorList.getAdapter() != null);
		// Position 2 of the color list shows as 红色 and is stored as colorId 3 in the new-car test.
		colorList.performItemClick(null, 2, 0);
		idle();
	}

	@Test
	public void aNewCarIsCheckedFieldByFieldAndPublished() throws Exception {
		logIn("13800000002");
		AddCarNew add = Robolectric.buildActivity(AddCarNew.class).setup().get();
		// The level list must have been fetched once before the level dialog is used.
		waitFor(() -> hits("/pro_4/car_level.php") == 1);
		uploaded(add, picture("car", 0xFF546E7A));
		// A picture is uploaded first. After that, each expected toast names the next missing
		// field: car type, then level, then displacement.
		submitExpecting(add, "请选择车型");
		chooseCar(add);
		assertEquals("大众-朗逸-2014款 1.6L", text(add, R.id.edit_car_type));
		submitExpecting(add, "请选择车辆级别");
		chooseLevelAndColor(add);
		assertEquals("红色", text(add, R.id.edit_color));
		submitExpecting(add, "请填写排量");
		fillCommon(add);
		submitExpecting(add, "发布成功，请等待审核");
		JsonObject car = newest();
		assertEquals(6, car.get("module").getAsInt());
		// modelId 111 is the first model of the first series, as chosen in chooseCar.
		assertEquals(111, car.get("modelId").getAsInt());
		assertEquals(3, car.get("colorId").getAsInt());
		assertEquals(0, car.get("ifSpecial").getAsInt());
		assertEquals(Posts.WAITING, car.get("review").getAsInt());
	}

	@Test
	public void aUsedCarTakesItsFirstRegistrationAndMileage() throws Exception {
		logIn("13800000002");
		AddCarOld add = Robolectric.buildActivity(AddCarOld.class).setup().get();
		waitFor(() -> hits("/pro_4/car_level.php") == 1);
		uploaded(add, picture("used", 0xFF8D6E63));
		add.findViewById(R.id.edit_age).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		yun.model.select_time.WheelView year = (yun.model.select_time.WheelView) picker.findViewById(R.id.year);
		// The year wheel's index is the year minus 1950, so 2018 - 1950 = 68 selects 2018; only
		// the year is asserted afterwards.
		year.setCurrentItem(2018 - 1950);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(text(add, R.id.edit_age).startsWith("2018-"));
		fillCommon(add);
		chooseCar(add);
		chooseLevelAndColor(add);
		// Every other field is filled by now, so mileage is the only one left missing.
		submitExpecting(add, "请填写里程");
		type(add.findViewById(R.id.edit_mileage), "5万公里");
		submitExpecting(add, "发布成功，请等待审核");
		JsonObject car = newest();
		assertEquals(7, car.get("module").getAsInt());
		assertTrue(car.get("age").getAsString().startsWith("2018-"));
		assertEquals("5万公里", car.get("mileage").getAsString());
	}

	@Test
	public void editingANewCarKeepsItsPicturesAsSent() {
		logIn("13800000002");
		ModifyNewCar modify = Robolectric.buildActivity(ModifyNewCar.class,
				new Intent().putExtra("infoId", 20).putExtra("module", 6)).setup().get();
		waitFor(() -> "奥迪A4L 2015款".equals(text(modify, R.id.edit_name)) && ScanPicAdapter.sendResult.size() == 1);
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/car20_b1.png"));
		// The loaded form has radio_0 checked for this car.
		assertTrue(((RadioButton) modify.findViewById(R.id.radio_0)).isChecked());
		type(modify.findViewById(R.id.edit_price), "29.8");
		submitExpecting(modify, "发布成功，请等待审核");
		assertEquals("29.8", post(20).get("price").getAsString());
		// An edit sends the car back to waiting for review.
		assertEquals(Posts.WAITING, post(20).get("review").getAsInt());
	}

	@Test
	public void theBrandIndexLetterLeavesWithTheBrandScreen() {
		ActivityController<SelectBrand> brands = Robolectric.buildActivity(SelectBrand.class).setup();
		// mDialogText is private, so it is read by reflection once the screen has created it.
		waitFor(() -> ReflectionHelpers.getField(brands.get(), "mDialogText") != null);
		View letter = ReflectionHelpers.getField(brands.get(), "mDialogText");
		// The letter view is added straight to the window manager, so the test checks it is
		// removed there when the screen is destroyed.
		ShadowWindowManagerImpl windows = Shadow.extract(brands.get().getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(letter));
		brands.pause().stop().destroy();
		assertFalse(windows.getViews().contains(letter));
	}
}
