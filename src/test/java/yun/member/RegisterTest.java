/*
 * Covers registration and password recovery by SMS code, with each code read back from the backend
 * log. requestCode types a phone number, asks for a code, waits for the sent toast, and returns
 * the code that sentCode takes from the newest log line. It must therefore run right after the
 * request, with no other log entry in between. The tests walk the register form's checks one field
 * at a time. They also cover the forgot-password path through FindPwActivity and ResetPwActivity,
 * and the resend countdown that outlives the screen that started it.
 */
package yun.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belviren.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yun.AppTestCase;
import yun.common.LoadUrlPage;
import yun.main.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestCase {

	/** The code the replacement's SMS stand-in wrote to its log for a phone. */
	private String sentCode(String phone) {
		// Takes the newest log entry, checks it is addressed to the phone, and returns its last
		// six characters as the code.
		String line = backend.log.get(backend.log.size() - 1);
		assertTrue(line.startsWith("SMS to " + phone));
		return line.substring(line.length() - 6);
	}

	private String requestCode(Activity screen, String phone) {
		type(screen.findViewById(R.id.edit_phone), phone);
		screen.findViewById(R.id.bt_requestCode).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return sentCode(phone);
	}

	private void toastAfterRegister(RegisterActivity register, String toast) {
		register.findViewById(R.id.bt_register).performClick();
		// Each call clicks register once and waits until the latest toast is the expected one.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerNeedsEveryFieldTheAgreementAndTheRightCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tbt_summit).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);

		type(register.findViewById(R.id.edit_phone), "12345");
		register.findViewById(R.id.bt_requestCode).performClick();
		// A five-digit number is refused on the spot, with no wait, before any request is sent.
		assertEquals("请填入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		String code = requestCode(register, "13900000009");
		// the button counts down from 120 seconds
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView button = (TextView) register.findViewById(R.id.bt_requestCode);
		assertEquals("119秒", button.getText().toString());
		assertFalse(button.isEnabled());

		register.findViewById(R.id.tbt_agreement).performClick();
		Intent agreement = shadowOf(register).getNextStartedActivity();
		assertEquals(LoadUrlPage.class.getName(), agreement.getComponent().getClassName());
		assertEquals(backend.url() + "/member_info/useAgreement.html", agreement.getStringExtra("url"));

		// Each click below fixes only the field the previous toast named. These asserts therefore
		// pin the order of the form's checks: user name, matching passwords, code present,
		// agreement box, then the code on the server.
		toastAfterRegister(register, "请输入用户名");
		type(register.findViewById(R.id.edit_userName), "小明");
		type(register.findViewById(R.id.edit_pw), "abc123");
		type(register.findViewById(R.id.edit_repw), "abc124");
		toastAfterRegister(register, "两次输入的密码不一致");
		type(register.findViewById(R.id.edit_repw), "abc123");
		toastAfterRegister(register, "请输入验证码");
		// Chooses a six-digit code certain to differ from the real one: 000001 when the real code
		// is 000000, and 000000 otherwise.
		type(register.findViewById(R.id.edit_code), code.equals("000000") ? "000001" : "000000");
		toastAfterRegister(register, "我已阅读并同意");
		((CheckBox) register.findViewById(R.id.chekc_agree)).setChecked(true);
		toastAfterRegister(register, "验证码错误或已过期");
		assertFalse(register.isFinishing());

		type(register.findViewById(R.id.edit_code), code);
		toastAfterRegister(register, "注册成功");
		assertTrue(register.isFinishing());
		// Logging in with the new password proves the account was stored.
		logIn("13900000009", "abc123");
		assertTrue(app.getIsLogIn());

		// the same phone again is refused
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String second = requestCode(again, "13900000009");
		type(again.findViewById(R.id.edit_userName), "小明");
		type(again.findViewById(R.id.edit_pw), "x");
		type(again.findViewById(R.id.edit_repw), "x");
		type(again.findViewById(R.id.edit_code), second);
		((CheckBox) again.findViewById(R.id.chekc_agree)).setChecked(true);
		toastAfterRegister(again, "该手机号已注册");
	}

	@Test
	public void aVerifiedCodeResetsThePassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tbt_forget).performClick();
		FindPwActivity find = next(login, FindPwActivity.class);
		String code = requestCode(find, "13800000003");
		type(find.findViewById(R.id.edit_code), code);
		find.findViewById(R.id.bt).performClick();
		// The code check answers asynchronously, so the test waits for the next screen's intent
		// before next takes it.
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		ResetPwActivity reset = next(find, ResetPwActivity.class);
		type(reset.findViewById(R.id.edit_pw), "newpass");
		type(reset.findViewById(R.id.edit_repw), "newpass");
		reset.findViewById(R.id.bt_summit).performClick();
		waitFor(reset::isFinishing);
		// Success closes both the reset screen and the find screen beneath it.
		assertTrue(find.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		logIn("13800000003", "newpass");
		assertEquals("3", app.getUserId_2());

		// a code is good once
		FindPwActivity again = Robolectric.buildActivity(FindPwActivity.class).setup().get();
		// The same phone with the already-spent code gets the expired-code toast.
		type(again.findViewById(R.id.edit_phone), "13800000003");
		type(again.findViewById(R.id.edit_code), code);
		again.findViewById(R.id.bt).performClick();
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theWaitForANewCodeGoesOnInTheNextScreen() {
		ActivityController<FindPwActivity> first = Robolectric.buildActivity(FindPwActivity.class).setup();
		requestCode(first.get(), "13800000003");
		first.pause().stop().destroy();
		// Destroying the first screen unregisters its smsDelayTimer handler, yet the wait goes on:
		// after a second, a new screen still shows a seconds count and a disabled button.
		assertNull(app.getHandler("smsDelayTimer"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		FindPwActivity next = Robolectric.buildActivity(FindPwActivity.class).setup().get();
		idle();
		TextView button = (TextView) next.findViewById(R.id.bt_requestCode);
		assertTrue(button.getText().toString().endsWith("秒"));
		assertFalse(button.isEnabled());
	}
}
