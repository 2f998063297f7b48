/*
 * Checks what the app opens when the push agent delivers a message, and how the dial check gates
 * calls. A category-0 message opens PushMsg in a new task, showing its title and content, and
 * closing it starts Main. A message naming a post id and category opens that post's detail screen,
 * marked as coming from a push. The dial check starts login when logged out, shows an identity
 * dialog leading to the explanation page when logged in without an identity, and passes once an
 * identity is set.
 */
package yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belviren.R;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yun.AppTestCase;
import yun.common.LoadUrlPage;
import yun.details.Job_FullTimeDetails;
import yun.util.Tools;

@RunWith(RobolectricTestRunner.class)
public class PushAndDialTest extends AppTestCase {

	@Test
	public void aClickedPushOpensTheMessageOrThePostItNames() {
		PushAgent.getInstance(app).deliver(
				"{\"state\":0,\"info\":\"\",\"data\":{\"title\":\"系统消息\",\"content\":\"欢迎使用\",\"category\":0}}");
		Intent message = shadowOf(app).getNextStartedActivity();
		assertEquals(PushMsg.class.getName(), message.getComponent().getClassName());
		// The new-task flag is needed because the start comes from the application context, not
		// from an activity.
		assertTrue((message.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		PushMsg page = Robolectric.buildActivity(PushMsg.class, message).setup().get();
		assertEquals("系统消息", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
		assertEquals("欢迎使用", ((TextView) page.findViewById(R.id.text_content)).getText().toString());
		// closing a screen opened from a push goes back to Main
		page.finish();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Category 8 with id 3 maps to the full-time job detail screen, and both values travel as
		// extras.
		PushAgent.getInstance(app).deliver("{\"state\":0,\"info\":\"\",\"data\":{\"id\":3,\"category\":8}}");
		Intent post = shadowOf(app).getNextStartedActivity();
		assertEquals(Job_FullTimeDetails.class.getName(), post.getComponent().getClassName());
		assertEquals(3, post.getIntExtra("id", 0));
		assertEquals(8, post.getIntExtra("module", 0));
		assertTrue(post.getBooleanExtra("isFromPush", false));
	}

	@Test
	public void dialingAPosterNeedsALoginAndThenAnIdentity() {
		PushMsg screen = Robolectric.buildActivity(PushMsg.class).setup().get();
		// Logged out, the check fails and sends the user to login.
		assertEquals(false, Tools.checkDialPhone(screen, "认证后才能拨打"));
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		app.setIsLogIn(true);
		assertEquals(false, Tools.checkDialPhone(screen, "认证后才能拨打"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("认证后才能拨打", ((TextView) dialog.findViewById(R.id.text_description)).getText().toString());
		dialog.findViewById(R.id.tbt_confirm).performClick();
		Intent explanation = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadUrlPage.class.getName(), explanation.getComponent().getClassName());
		// Building the page from the dialog's intent shows the explanation URL loaded in its web
		// view, under its title.
		LoadUrlPage page = Robolectric.buildActivity(LoadUrlPage.class, explanation).setup().get();
		assertEquals(backend.url() + "/member_info/power_explanaiton.php",
				shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
		assertEquals("认证说明", ((TextView) page.findViewById(R.id.text_center)).getText().toString());

		app.setIdentity(1);
		assertEquals(true, Tools.checkDialPhone(screen, "认证后才能拨打"));
	}
}
