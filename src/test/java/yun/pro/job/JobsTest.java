/*
 * Robolectric tests for the job section: the full-time and part-time tab host, office categories
 * leading to job lists with filter bars, job and resume detail pages, the resume library, and the
 * forms that publish and edit jobs and resumes. Which actions each test account may take is
 * checked through the dialogs, toasts and started intents that follow a tap on the host's header
 * buttons. Published or edited posts and kept items are read back from the test backend to check
 * the module, ids and text that were sent. Forms that pick an office start a selection activity
 * and read its result after idle(). The static picture maps of ScanPicAdapter are cleared between
 * forms that upload pictures. The last test uses the two category adapters directly to check how
 * they handle recycled views.
 */
package yun.pro.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.belviren.R;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import yun.AppTestCase;
import yun.adapter.Job_FullCategoryAdapter;
import yun.adapter.Job_PartCategoryAdapter;
import yun.add.AddJobFull;
import yun.add.AddJobPart;
import yun.add.AddResumeFull;
import yun.add.AddResumePart;
import yun.addimg.ScanPicAdapter;
import yun.bean.OfficeBean;
import yun.details.Job_FullTimeDetails;
import yun.details.Job_PartTimeDetails;
import yun.details.Job_ResumeDetails;
import yun.model.select.SelectFullJobOffice;
import yun.model.select.SelectPartJobOffice;
import yun.modify.ModifyJobFull;
import yun.modify.ModifyResumeFull;
import yun.resume.FullTimeResumeList;
import yun.resume.PartTimeResumeList;
import yun.resume.TabResumehost;
import yun.widget.ExpandTabView;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestCase {

	/** Taps a dialog's first or second choice. */
	private void choose(int which) {
		// which is a view id inside the dialog, such as R.id.text_one or R.id.text_two, and it is
		// looked up on the most recently shown dialog.
		ShadowDialog.getLatestDialog().findViewById(which).performClick();
	}

	private void explained() {
		// Passes when the newest dialog's text mentions "认证", which is how these tests tell that
		// an action was refused for lack of identity.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("认证"));
	}

	@Test
	public void theJobTabsAndTheFullTimeHeaderNeedALoginAndPowers() {
		loadCities();
		TabJobhost host = Robolectric.buildActivity(TabJobhost.class).setup().get();
		assertTrue(tab(host) instanceof FullTimeCategory);
		// The left radio button is labelled "全职" and selects the full-time category tab, which is
		// also the one shown first.
		assertEquals("全职", text(host, R.id.rg_left));
		((RadioButton) host.findViewById(R.id.rg_right)).setChecked(true);
		idle();
		assertTrue(tab(host) instanceof PartTimeCategory);
		((RadioButton) host.findViewById(R.id.rg_left)).setChecked(true);
		idle();

		host.findViewById(R.id.img_send).performClick();
		// With no one logged in, the publish button only shows a toast and opens no dialog.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The account ending in 3 is refused both for publishing a full-time job and for writing a
		// part-time resume, and is kept out of the resume library.
		logIn("13800000003");
		host.findViewById(R.id.img_send).performClick();
		choose(R.id.text_one);
		explained();
		host.findViewById(R.id.text_wirte).performClick();
		// The write button first offers a choice between the two resume kinds, each on its own
		// line.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("全职简历\n兼职简历"));
		choose(R.id.text_two);
		explained();
		host.findViewById(R.id.text_allResume).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅有企业和商家"));

		// The account ending in 2 can publish a full-time job and browse the resume library; the
		// account ending in 1 can write a full-time resume.
		logIn("13800000002");
		host.findViewById(R.id.img_send).performClick();
		choose(R.id.text_one);
		assertEquals(AddJobFull.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.text_allResume).performClick();
		assertEquals(TabResumehost.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000001");
		host.findViewById(R.id.text_wirte).performClick();
		choose(R.id.text_one);
		assertEquals(AddResumeFull.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullTimeOfficesOpenTheirJobsWhichFilterByWelfareAndPay() {
		loadCities();
		TabJobhost host = Robolectric.buildActivity(TabJobhost.class).setup().get();
		// The adapter is set only once the categories have loaded, so the row for position 1 is
		// built straight from the adapter.
		ListView offices = (ListView) tab(host).getView().findViewById(R.id.public_listView2);
		waitFor(() -> offices.getAdapter() != null);
		View catering = offices.getAdapter().getView(1, null, offices);
		assertEquals("餐饮\n", texts(catering));
		GridView subs = (GridView) catering.findViewById(R.id.grid_fix);
		subs.performItemClick(null, 0, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Tapping the first sub-office of "餐饮" passes its id 201 and its name, and that intent is
		// then used to build the list.
		assertEquals(201, intent.getIntExtra("id", 0));
		assertEquals("前台", intent.getStringExtra("name"));

		FullTimeList list = Robolectric.buildActivity(FullTimeList.class, intent).setup().get();
		ListView jobs = rows(list, 1);
		assertTrue(texts(jobs).startsWith("酒店前台\n招聘人数：2"));
		ExpandTabView bar = (ExpandTabView) list.findViewById(R.id.expandtab_view);
		// The first tab of the filter bar shows the office chosen on the category screen.
		assertEquals("前台", ((ToggleButton) bar.getChildAt(0)).getText().toString());
		// pick(bar, tab, item) sets one filter, and the row count after each pick shows whether
		// the single job still matches: item 3 on tab 1 drops it and item 2 brings it back, then
		// item 5 on tab 2 drops it and item 4 brings it back.
		pick(bar, 1, 3);
		rows(list, 0);
		pick(bar, 1, 2);
		rows(list, 1);
		pick(bar, 2, 5);
		rows(list, 0);
		pick(bar, 2, 4);
		jobs = rows(list, 1);
		jobs.performItemClick(null, 0, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(Job_FullTimeDetails.class.getName(), details.getComponent().getClassName());
		// The remaining job opens its details with id 3.
		assertEquals(3, details.getIntExtra("id", 0));
	}

	@Test
	public void partTimeOfficesOpenTheirJobs() {
		loadCities();
		TabJobhost host = Robolectric.buildActivity(TabJobhost.class).setup().get();
		((RadioButton) host.findViewById(R.id.rg_right)).setChecked(true);
		idle();
		GridView grid = (GridView) tab(host).getView().findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		// The part-time category grid holds two offices, and tapping the first opens a list with
		// one job.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		PartTimeList list = next(host, PartTimeList.class);
		ListView jobs = rows(list, 1);
		assertTrue(texts(jobs).startsWith("周末促销"));
		jobs.performItemClick(null, 0, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(Job_PartTimeDetails.class.getName(), details.getComponent().getClassName());
		Job_PartTimeDetails page = Robolectric.buildActivity(Job_PartTimeDetails.class, details).setup().get();
		waitFor(() -> "周末促销".equals(text(page, R.id.text_title)));
		// The pay is shown as the bare number, without a unit.
		assertEquals("100", text(page, R.id.text_money));
	}

	@Test
	public void jobDetailsShowThePhoneToAMemberWithIdentity() {
		Job_FullTimeDetails page = Robolectric.buildActivity(Job_FullTimeDetails.class,
				new Intent().putExtra("id", 3).putExtra("module", 8)).setup().get();
		waitFor(() -> "酒店前台".equals(text(page, R.id.text_title)));
		assertEquals("合肥大酒店", text(page, R.id.text_companyName));
		assertEquals("2000-3000元", text(page, R.id.text_money));
		// The phone row stays hidden until a logged-in member taps the phone button; without a
		// login the tap starts LoginActivity instead.
		assertEquals(View.GONE, page.findViewById(R.id.layout_phone).getVisibility());
		page.findViewById(R.id.bt_phone).performClick();
		assertEquals("yun.main.LoginActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000001");
		page.findViewById(R.id.bt_phone).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_phone).getVisibility());
		assertEquals("05510000003", text(page, R.id.text_phone));
		page.findViewById(R.id.text_right).performClick();
		// the member kept this job before
		waitFor(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theResumeLibraryOpensResumesThatCanBeKept() {
		loadCities();
		logIn("13800000002");
		TabResumehost host = Robolectric.buildActivity(TabResumehost.class).setup().get();
		ListView offices = (ListView) tab(host).getView().findViewById(R.id.public_listView2);
		waitFor(() -> offices.getAdapter() != null);
		GridView it = (GridView) offices.getAdapter().getView(2, null, offices).findViewById(R.id.grid_fix);
		it.performItemClick(null, 0, 0);
		FullTimeResumeList list = next(host, FullTimeResumeList.class);
		ListView resumes = rows(list, 1);
		// added 40 days ago, the resume is out of 一个月内 and within 3个月内
		post(32).addProperty("addTheTime", LocalDateTime.now().minusDays(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		ExpandTabView bar = (ExpandTabView) list.findViewById(R.id.expandtab_view);
		pick(bar, 1, 1);
		rows(list, 0);
		pick(bar, 1, 2);
		rows(list, 1);
		// The rows ListView is the same one fetched before the filters changed, and it now shows
		// resume 32 again.
		assertTrue(texts(resumes).contains("张小明"));
		resumes.performItemClick(null, 0, 0);
		Job_ResumeDetails details = next(list, Job_ResumeDetails.class);
		waitFor(() -> text(details, R.id.text_title).startsWith("张小明   男"));
		assertEquals("程序员", text(details, R.id.text_jobName));
		assertEquals("5000-8000元", text(details, R.id.text_money));
		details.findViewById(R.id.text_right).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new keep is appended at the end of the "keeps" array, and its module 10 and postId 32
		// identify this full-time resume.
		JsonObject keep = backend.array("keeps").get(backend.array("keeps").size() - 1).getAsJsonObject();
		assertEquals(10, keep.get("module").getAsInt());
		assertEquals(32, keep.get("postId").getAsInt());

		((RadioButton) host.findViewById(R.id.rg_right)).setChecked(true);
		idle();
		GridView grid = (GridView) tab(host).getView().findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		// Part-time grid item 1 leads to a list that loads exactly one resume.
		grid.performItemClick(null, 1, 0);
		PartTimeResumeList partList = next(host, PartTimeResumeList.class);
		waitFor(() -> partList.beanLists != null && partList.beanLists.size() == 1);
		// Position 1 of xListView opens that single loaded resume.
		partList.xListView.performItemClick(null, 1, 0);
		Job_ResumeDetails part = next(partList, Job_ResumeDetails.class);
		waitFor(() -> text(part, R.id.text_title).startsWith("李小红"));
		part.findViewById(R.id.text_right).performClick();
		// The keep is saved asynchronously, so the wait also needs the array to have grown to four
		// entries before index 3 is read; the part-time resume is kept under module 14.
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && backend.array("keeps").size() == 4);
		assertEquals(14, backend.array("keeps").get(3).getAsJsonObject().get("module").getAsInt());
	}

	/**
	 * Opens a field's choice dialog, taps an item by index and idles so the choice has reached the
	 * form before the next step.
	 */
	private void pickFromDialog(Activity screen, int field, int item) {
		screen.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	/**
	 * Opens SelectFullJobOffice from the form and taps the first sub-office of the first office;
	 * after idle() the form shows "销售-销售代表" and later sends smallId 101.
	 */
	private void fullTimeOffice(Activity screen) {
		screen.findViewById(R.id.edit_office).performClick();
		SelectFullJobOffice offices = next(screen, SelectFullJobOffice.class);
		ListView list = (ListView) offices.findViewById(R.id.public_listView2);
		waitFor(() -> list.getAdapter() != null);
		((GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.grid_fix)).performItemClick(null, 0, 0);
		idle();
	}

	@Test
	public void fullAndPartTimeJobsArePublished() {
		loadCities();
		logIn("13800000002");
		AddJobFull full = Robolectric.buildActivity(AddJobFull.class).setup().get();
		// The title is the first field the job form checks.
		submitExpecting(full, "请填写标题");
		type(full.findViewById(R.id.edit_title), "汽车销售顾问");
		type(full.findViewById(R.id.edit_companyName), "合肥汽车城");
		fullTimeOffice(full);
		assertEquals("销售-销售代表", text(full, R.id.edit_office));
		// The pay choice is sent as an id, not as the dialog index: item 4 comes back as moneyId
		// 5.
		pickFromDialog(full, R.id.edit_money, 4);
		pickFromDialog(full, R.id.edit_study, 3);
		pickFromDialog(full, R.id.edit_exp, 2);
		// The welfare choices come from a request to job_welfare.php, so the picker is opened only
		// after that request has been seen once; item 0 is then sent as welfareId "1", a string.
		waitFor(() -> hits("/pro_5/job_welfare.php") == 1);
		pickFromDialog(full, R.id.edit_welfare, 0);
		type(full.findViewById(R.id.edit_hiring), "3");
		type(full.findViewById(R.id.edit_address), "包河大道8号");
		type(full.findViewById(R.id.edit_workAddress), "包河区");
		type(full.findViewById(R.id.edit_describe), "负责汽车销售, 需驾照。");
		type(full.findViewById(R.id.edit_link), "李四");
		type(full.findViewById(R.id.edit_phone), "13800000002");
		submitExpecting(full, "发布成功，请等待审核");
		JsonObject job = newest();
		assertEquals(8, job.get("module").getAsInt());
		assertEquals(101, job.get("smallId").getAsInt());
		assertEquals(5, job.get("moneyId").getAsInt());
		assertEquals("1", job.get("welfareId").getAsString());
		// the edit screen fills every field, and text after a comma is kept
		ModifyJobFull modify = Robolectric.buildActivity(ModifyJobFull.class,
				new Intent().putExtra("infoId", job.get("id").getAsInt())).setup().get();
		waitFor(() -> "汽车销售顾问".equals(text(modify, R.id.edit_title)));
		assertEquals("合肥汽车城", text(modify, R.id.edit_companyName));
		assertEquals("包河大道8号", text(modify, R.id.edit_address));
		assertEquals("负责汽车销售, 需驾照。", text(modify, R.id.edit_describe));

		// The part-time form has no pay dialog: the typed "80" is sent as moneyId 80, and office
		// item 1 of the part-time grid is sent as bigId 52.
		AddJobPart part = Robolectric.buildActivity(AddJobPart.class).setup().get();
		type(part.findViewById(R.id.edit_title), "周末家教");
		type(part.findViewById(R.id.edit_companyName), "个人");
		part.findViewById(R.id.edit_office).performClick();
		SelectPartJobOffice offices = next(part, SelectPartJobOffice.class);
		GridView grid = (GridView) offices.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 1, 0);
		idle();
		type(part.findViewById(R.id.edit_money), "80");
		pickFromDialog(part, R.id.edit_study, 4);
		type(part.findViewById(R.id.edit_hiring), "1");
		type(part.findViewById(R.id.edit_address), "蜀山区");
		type(part.findViewById(R.id.edit_workAddress), "学员家中");
		type(part.findViewById(R.id.edit_describe), "初中数学。");
		type(part.findViewById(R.id.edit_link), "李四");
		type(part.findViewById(R.id.edit_phone), "13800000002");
		submitExpecting(part, "发布成功，请等待审核");
		assertEquals(9, newest().get("module").getAsInt());
		assertEquals(52, newest().get("bigId").getAsInt());
		assertEquals(80, newest().get("moneyId").getAsInt());
	}

	@Test
	public void resumesArePublishedWithTheirPictures() throws Exception {
		loadCities();
		logIn("13800000001");
		AddResumeFull full = Robolectric.buildActivity(AddResumeFull.class).setup().get();
		uploaded(full, picture("me", 0xFF6D4C41));
		type(full.findViewById(R.id.edit_name), "张三");
		type(full.findViewById(R.id.edit_phone), "13800000001");
		full.findViewById(R.id.edit_yearMonth).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((yun.model.select_time.WheelView) picker.findViewById(R.id.year)).setCurrentItem(1990 - 1950);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		pickFromDialog(full, R.id.edit_study, 4);
		pickFromDialog(full, R.id.edit_workYear, 5);
		fullTimeOffice(full);
		type(full.findViewById(R.id.edit_address), "合肥");
		pickFromDialog(full, R.id.edit_money, 6);
		type(full.findViewById(R.id.edit_selfDescription), "五年销售经验。");
		submitExpecting(full, "发布成功，请等待审核");
		JsonObject resume = newest();
		assertEquals(10, resume.get("module").getAsInt());
		assertTrue(resume.get("yearMonth").getAsString().startsWith("1990-"));
		// The one uploaded picture goes out as a single entry in bigPics.
		assertEquals(1, resume.getAsJsonArray("bigPics").size());

		// Both picture maps are static and still hold the full-time resume's picture, so they are
		// cleared before the part-time form uploads its own.
		ScanPicAdapter.sendResult.clear();
		ScanPicAdapter.picState.clear();
		AddResumePart part = Robolectric.buildActivity(AddResumePart.class).setup().get();
		uploaded(part, picture("me2", 0xFF00796B));
		type(part.findViewById(R.id.edit_name), "张三");
		type(part.findViewById(R.id.edit_phone), "13800000001");
		part.findViewById(R.id.edit_yearMonth).performClick();
		AlertDialog partPicker = ShadowAlertDialog.getLatestAlertDialog();
		// The part-time date picker is confirmed without turning any wheel, so its starting value
		// is accepted.
		partPicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		pickFromDialog(part, R.id.edit_study, 4);
		part.findViewById(R.id.edit_office).performClick();
		SelectPartJobOffice offices = next(part, SelectPartJobOffice.class);
		GridView grid = (GridView) offices.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		idle();
		type(part.findViewById(R.id.edit_address), "合肥");
		type(part.findViewById(R.id.edit_money), "60元/小时");
		type(part.findViewById(R.id.edit_selfDescription), "周末有空。");
		submitExpecting(part, "发布成功，请等待审核");
		assertEquals(14, newest().get("module").getAsInt());
		// On the part-time resume the pay is free text and is sent unchanged.
		assertEquals("60元/小时", newest().get("money").getAsString());
	}

	@Test
	public void aResumeIsEditedWithItsPicturesAsSent() {
		logIn("13800000003");
		ModifyResumeFull modify = Robolectric.buildActivity(ModifyResumeFull.class,
				new Intent().putExtra("infoId", 32).putExtra("module", 10)).setup().get();
		// The name and the prefilled picture map load separately, so both are waited for; the one
		// entry is resume 32's existing picture, which is then sent again as already uploaded.
		waitFor(() -> "张小明".equals(text(modify, R.id.edit_name)) && ScanPicAdapter.sendResult.size() == 1);
		assertTrue(ScanPicAdapter.sendResult.containsValue("/upload/resume32_b1.png"));
		type(modify.findViewById(R.id.edit_selfDescription), "四年Java开发经验。");
		submitExpecting(modify, "发布成功，请等待审核");
		assertEquals("四年Java开发经验。", post(32).get("selfDescription").getAsString());
		// Saving an edit sends the resume back to waiting for review.
		assertEquals(Posts.WAITING, post(32).get("review").getAsInt());
	}

	/**
	 * Builds a bare office with only a name; children are added only where a test needs them.
	 */
	private static OfficeBean office(String name) {
		OfficeBean office = new OfficeBean();
		office.setOfficeName(name);
		return office;
	}

	@Test
	public void recycledOfficeCellsDropWhatTheyShowedBefore() {
		OfficeBean sales = office("销售");
		// One child, so the grid inside the row shows exactly one sub-office.
		sales.setChild(new ArrayList<OfficeBean.Child>(Arrays.asList(new OfficeBean.Child())));
		Job_FullCategoryAdapter full = new Job_FullCategoryAdapter(app, Arrays.asList(sales, office("其他")));
		ListView rows = new ListView(app);
		View row = full.getView(0, null, rows);
		GridView children = (GridView) row.findViewById(R.id.grid_fix);
		assertEquals(1, children.getAdapter().getCount());
		// Reusing the row for an office without children must empty the inner grid, and this shows
		// up as a null adapter rather than as the old sub-office.
		full.getView(1, row, rows);
		assertNull(children.getAdapter());

		// the part-time grid draws a line at the right of each cell but the last of a row of three
		Job_PartCategoryAdapter part = new Job_PartCategoryAdapter(app,
				Arrays.asList(office("服务员"), office("促销"), office("家教")));
		GridView cells = new GridView(app);
		View cell = part.getView(1, null, cells);
		TextView title = (TextView) cell.findViewById(R.id.text_title);
		// Index 2 of the compound drawables is the right-hand one. The middle cell of the row has
		// the line, and the same view reused for the third cell has it removed.
		assertNotNull(title.getCompoundDrawables()[2]);
		part.getView(2, cell, cells);
		assertNull(title.getCompoundDrawables()[2]);
	}
}
