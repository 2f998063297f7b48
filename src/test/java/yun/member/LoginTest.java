/*
 * Drives the member log-in form through Robolectric in two places: as the me tab inside Main, and
 * as the standalone LoginActivity. The first test steps from an empty form through a wrong
 * password and then the right one. It then checks what the session kept in memory, in shared
 * preferences and through Tools, and that app.onCreate rebuilds the login from that stored state.
 * The second test checks that the standalone screen finishes itself on a successful log-in and on
 * its back arrow.
 */
package yun.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yun.AppTestCase;
import yun.main.LoginActivity;
import yun.main.Main;
import yun.main.TabMe;
import yun.util.Tools;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

	/**
	 * Set by the first test before meTab or submit is called, since both read their views from it.
	 */
	private Main main;

	/**
	 * Checking rb3 switches Main to the me tab; idle lets the fragment swap run before tab reads
	 * which fragment is shown.
	 */
	private Fragment meTab() {
		((RadioButton) main.findViewById(R.id.rb3)).setChecked(true);
		idle();
		return tab(main);
	}

	private void submit(String phone, String pwd) {
		type(main.findViewById(R.id.edit_userName), phone);
		type(main.findViewById(R.id.edit_pwd), pwd);
		main.findViewById(R.id.bt_login).performClick();
	}

	@Test
	public void logInFromTheMeTabKeepsTheMemberAndShowsTheMePage() {
		loadCities();
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(meTab() instanceof LoginActivity.LoginFragment);
		// inside Main the form has no back arrow to close the app with
		assertEquals(View.INVISIBLE, main.findViewById(R.id.text_left).getVisibility());

		// The empty-field toast is read at once, with no wait, so that check runs before any
		// request; the wrong password needs a wait because its answer comes back from the server.
		submit("", "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		submit("13800000001", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.getIsLogIn());

		submit("13800000001", "123456");
		// The stored power list is the value waited for, and only then are the other stored fields
		// asserted.
		waitFor(() -> "1;2;3;4;5;6;7;8;9;10;11;12;13;14".equals(Tools.getXml("powers")));
		assertTrue(app.getIsLogIn());
		assertEquals("1", app.getUserId_2());
		assertEquals(1, app.getIdentity());
		assertEquals("1", app.getSharedPreferences("myAccount", 0).getString("userId", null));
		assertEquals("13800000001", Tools.getXml("myPhone"));
		assertEquals("5", Tools.getXml("category"));
		waitFor(() -> hits("/member_info/addClientToken.php") == 1);
		idle();
		assertTrue(tab(main) instanceof TabMe.TabMeFragment);

		// a restart restores the login
		app.setIsLogIn(false);
		app.setUserId(null);
		app.setPOWERS(null);
		app.onCreate();
		assertTrue(app.getIsLogIn());
		assertEquals("1", app.getUserId_2());
		assertTrue(Tools.checkIsPower(13));
	}

	@Test
	public void theStandaloneLoginClosesOnSuccess() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.findViewById(R.id.edit_userName), "13800000002");
		type(login.findViewById(R.id.edit_pwd), "123456");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", app.getUserId_2());
		// its back arrow closes it
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.text_left).performClick();
		assertTrue(again.isFinishing());
		// The hint equals the empty-phone toast text seen in the first test.
		assertEquals("请输入手机号", ((TextView) again.findViewById(R.id.edit_userName)).getHint().toString());
	}
}
