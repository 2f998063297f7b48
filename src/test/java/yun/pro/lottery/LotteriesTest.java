/*
 * Robolectric tests drive the lottery tab host, draw pages and prize screens against the inherited
 * backend, checking what each screen shows, which activity it starts and what the backend's data
 * holds afterward. lotteries() calls loadCities() before building the host. goDraw() logs a member
 * in and follows the official tab's go view to its draw page. draw() then replays that page's form
 * post, feeds the reply to the page's bridge method and returns the text of the dialog that
 * results.
 */
package yun.pro.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belviren.R;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yun.AppTestCase;
import yun.details.LotteryDetails;
import yun.details.LotteryInfo;
import yun.main.LoginActivity;
import yun.member.LotteryList;
import yun.widget.PointIndicator;

@RunWith(RobolectricTestRunner.class)
public class LotteriesTest extends AppTestCase {

	private LotteryTabHost lotteries() {
		// loadCities() runs before buildActivity, so whatever it prepares is in place when setup()
		// creates and resumes the host and its first tab.
		loadCities();
		return Robolectric.buildActivity(LotteryTabHost.class).setup().get();
	}

	/** The official lottery's "go" as a member taps it: the draw page it opens. */
	private LotteryDetails goDraw(String phone) {
		LotteryTabHost host = lotteries();
		// Logging in after the host is up means the tab was built logged out; the click below
		// reads the login state at click time, as the first test shows by clicking before and
		// after logIn.
		logIn(phone);
		View go = tab(host).getView().findViewById(R.id.layout_golottery);
		// Waits for a click listener to be attached, since performClick on a view without one
		// starts nothing.
		waitFor(() -> go.hasOnClickListeners());
		go.performClick();
		return next(host, LotteryDetails.class);
	}

	/**
	 * The draw page posted as the page's WebView posts it; its script hands its answer to the
	 * lucky_detail bridge, which is called here with that answer as the script would, off the UI thread.
	 */
	private String draw(LotteryDetails page) throws Exception {
		Intent intent = page.getIntent();
		// The url and params extras carry the request the page's WebView would post; params goes
		// out as a UTF-8 form body.
		HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(intent.getStringExtra("params").getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			// The whole reply is buffered before matching, so the bridge call is found wherever it
			// sits in the page.
			in.transferTo(body);
		}
		// The pattern is greedy and '.' stops at line ends, so the group runs to the last "')" on
		// that line; for returnResult('it\'s') the group is it\'s, and the replace on the next
		// line turns it into it's.
		Matcher call = Pattern.compile("lucky_detail\\.returnResult\\('(.*)'\\)").matcher(body.toString("UTF-8"));
		assertTrue(call.find());
		// the bridge calls in on a thread of its own
		Thread bridge = new Thread(() -> page.returnResult(call.group(1).replace("\\'", "'")));
		bridge.start();
		// join() waits for the bridge call to return, and idle() then runs pending main-thread
		// work, so the latest dialog is the one this draw opened; a second draw() on the same page
		// reads the newer dialog.
		bridge.join();
		idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_description)).getText().toString();
	}

	@Test
	public void theOfficialLotteryShowsItsTimeAndIntroductionAndNeedsALogin() {
		LotteryTabHost host = lotteries();
		OfficialList official = (OfficialList) tab(host);
		TextView time = (TextView) official.getView().findViewById(R.id.text_time);
		// The time text is filled in after setup, so it is polled for rather than read at once.
		waitFor(() -> "每天 10:00-22:00".equals(time.getText().toString()));
		WebView introduction = (WebView) official.getView().findViewById(R.id.webIntroduce);
		assertTrue(shadowOf(introduction).getLastLoadedUrl().endsWith("/lottery/introduce.php?id=1"));
		// One hit on the banner path means the adverts were fetched exactly once.
		waitFor(() -> hits("/adv/home_adv.php") == 1);
		// Logged out, the go view sends the member to LoginActivity instead of a draw page.
		official.getView().findViewById(R.id.layout_golottery).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000003");
		official.getView().findViewById(R.id.layout_golottery).performClick();
		Intent go = shadowOf(host).getNextStartedActivity();
		// Logged in as member 3, the draw request carries lotteryId 1, user 3 and device 1.
		assertEquals("lotteryId=1&user=3&device=1", go.getStringExtra("params"));
		// With a default of true this fails unless isGet is present and false, so the draw page
		// posts its params.
		assertFalse(go.getBooleanExtra("isGet", true));
		official.getView().findViewById(R.id.layout_record).performClick();
		assertEquals(LotteryList.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void businessLotteriesListAndOpenTheirDraw() {
		LotteryTabHost host = lotteries();
		((RadioButton) host.findViewById(R.id.rb1)).setChecked(true);
		// idle() lets the switch to the second tab finish before tab() reads the current fragment.
		idle();
		Fragment business = tab(host);
		assertTrue(business instanceof BusinessList);
		ListView rows = (ListView) business.getView().findViewById(R.id.public_listView);
		// The adapter appears only after its load, so both its presence and its single row are
		// waited on.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertTrue(texts(rows).startsWith("时尚服饰店抽奖\n购物满百参与抽奖"));
		PointIndicator banner = (PointIndicator) business.getView().findViewById(R.id.pointIndicator);
		// The indicator holds one point per banner advert; one advert here.
		waitFor(() -> banner.getChildCount() == 1);
		logIn("13800000003");
		// After logIn, row 0 opens the draw for lottery 2 with the same params shape as the
		// official lottery.
		rows.performItemClick(null, 0, 0);
		Intent draw = shadowOf(host).getNextStartedActivity();
		assertEquals(LotteryDetails.class.getName(), draw.getComponent().getClassName());
		assertEquals(2, draw.getIntExtra("lotteryId", 0));
		assertEquals("lotteryId=2&user=3&device=1", draw.getStringExtra("params"));
	}

	@Test
	public void aDrawWinsOnceRecordsThePrizeAndIsShared() throws Exception {
		LotteryDetails page = goDraw("13800000003");
		assertEquals("恭喜您中了纪念奖,您可以去个人中心领取奖品哦！", draw(page));
		// The new prize is the third entry, index 2, of the backend's prizes array, so two prizes
		// existed before this draw.
		JsonObject prize = backend.data.getAsJsonArray("prizes").get(2).getAsJsonObject();
		assertEquals(3, prize.get("userId").getAsInt());
		assertEquals("开业抽奖 纪念奖", prize.get("lotteryName").getAsString());
		assertEquals(1, prize.get("state").getAsInt());
		// Confirming the win dialog hands the share service text naming the prize.
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getShared().contains("抽中了纪念奖"));
		// A second draw on the same page is refused and records nothing: the array stays at 3.
		assertEquals("您已经抽过奖了", draw(page));
		assertEquals(3, backend.data.getAsJsonArray("prizes").size());
	}

	@Test
	public void aDrawWithoutLuckIsAMiss() throws Exception {
		LotteryDetails page = goDraw("13800000002");
		// A copy of the member-2 page's intent with params for lottery 2 opens a second draw page
		// without passing through the business tab.
		Intent business = new Intent(page.getIntent()).putExtra("params", "lotteryId=2&user=2&device=1");
		LotteryDetails shop = Robolectric.buildActivity(LotteryDetails.class, business).setup().get();
		assertEquals("很遗憾，您未抽中，明天继续哦！", draw(shop));
		// A miss writes no prize; the array keeps its two entries.
		assertEquals(2, backend.data.getAsJsonArray("prizes").size());
	}

	@Test
	public void anUnclaimedPrizeIsRegisteredAndMyPrizesReload() {
		logIn("13800000001");
		Robolectric.buildActivity(LotteryList.class).setup().get();
		// The list's first load is counted so the reload after registering can be seen as the
		// second hit.
		waitFor(() -> hits("/member_info/lotteryList.php") == 1);
		LotteryInfo info = Robolectric.buildActivity(LotteryInfo.class, new Intent().putExtra("id", 1)).setup().get();
		Button send = (Button) info.findViewById(R.id.bt_send);
		// The button label is set after the prize details load, so it is polled for.
		waitFor(() -> "去营业厅".equals(send.getText().toString()));
		assertEquals("开业抽奖 一等奖", ((TextView) info.findViewById(R.id.text_lotteryName)).getText().toString());
		assertEquals("营业厅领取", ((TextView) info.findViewById(R.id.text_provide)).getText().toString());
		send.performClick();
		// Sending asks for confirmation first; only the dialog's confirm posts the registration.
		ShadowDialog.getLatestDialog().findViewById(R.id.tbt_confirm).performClick();
		waitFor(() -> "奖品已登记".equals(send.getText().toString()));
		assertFalse(send.isEnabled());
		// Registration moves prize 0 to state 2 and leaves the button disabled with its new label.
		assertEquals(2, backend.data.getAsJsonArray("prizes").get(0).getAsJsonObject().get("state").getAsInt());
		// Registering also makes the open LotteryList fetch again, seen as its second hit.
		waitFor(() -> hits("/member_info/lotteryList.php") == 2);
	}
}
