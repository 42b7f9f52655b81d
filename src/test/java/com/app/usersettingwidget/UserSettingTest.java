/*
 * Walks the settings screen opened from the me tab, clicking each row and reading the intent it
 * starts instead of running the target screen. Five rows start their activities, and three start
 * the web screen, whose page title is then fetched from the server. Logging out starts the login
 * screen, sets the saved logout flag and makes the old session id fail on the server with the
 * need-login error. A fresh splash screen afterwards goes to login. openSetting is shared with the
 * other settings tests to reach any row's screen.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.app.giftreceive.GiftListTest;
import com.app.model.form.WebForm;
import com.app.model.protocol.BaseProtocol;
import com.app.util.SPManager;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BlackListActivity;
import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.SettingLanguageActivity;
import com.galbeto.main.activity.SplashActivity;
import com.galbeto.main.activity.UserAccountActivity;
import com.galbeto.main.activity.UserMessageActivity;
import com.galbeto.main.activity.UserSettingActivity;
import com.galbeto.main.activity.UserSettingFeedbackActivity;
import com.galbeto.main.activity.WebActivity;
import com.yuanfen.usersettingwidget.R;

import org.junit.Test;
import java.net.URL;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The settings screen, from the "me" tab: each row opens its screen or page; logging out goes
 * back to the login screen, ends the session on the server, and the next start stays at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UserSettingTest {

	@Test
	public void rowsAndLogout() throws Exception {
		StandIn.server().createAccount("sue@example.com", "pw1234", "Sue", 0);
		Activity me = GiftListTest.openMe("sue@example.com", "pw1234");
		me.findViewById(com.yuanfen.user.R.id.layout_setting_item).performClick();
		final Activity settings = StandIn.next(me);
		assertEquals(UserSettingActivity.class, settings.getClass());

		assertEquals(UserSettingFeedbackActivity.class, open(settings, R.id.setting_layout_yijian));
		assertEquals(UserAccountActivity.class, open(settings, R.id.setting_layout_account));
		assertEquals(UserMessageActivity.class, open(settings, R.id.setting_layout_messages));
		assertEquals(SettingLanguageActivity.class, open(settings, R.id.setting_layout_language));
		assertEquals(BlackListActivity.class, open(settings, R.id.setting_layout_black));
		assertEquals("Help", page(settings, R.id.setting_layout_help));
		assertEquals("About us", page(settings, R.id.setting_layout_about));
		assertEquals("Terms of service", page(settings, R.id.setting_layout_terms));

		// The session id comes from a profile request made before logout, so it can be replayed
		// afterwards to show the server no longer accepts it.
		final String sid = StandIn.server().lastRequest.get("/api/users/profile").get("sid");
		settings.findViewById(R.id.setting_button_loginout).performClick();
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand out the intent it polled; the login screen's
		// start may come after the click returns, so the test waits for it.
		StandIn.waitFor(() -> (next[0] = Shadows.shadowOf(settings).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(SPManager.getInstance().getBoolean("logout"));
		assertEquals(BaseProtocol.ErrorNeedLogin, StandIn.request(sid, "/api/user_accounts/info").get("error").getAsInt());

		// A splash screen built fresh after logout, with the phone-state permission granted, shows
		// the saved flag keeps the next start at login.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class, StandIn.next(splash).getClass());
	}

	/** From the app's start: login, the "me" tab, settings, and the screen its row opens. */
	public static Activity openSetting(String loginName, String password, int row) throws Exception {
		Activity me = GiftListTest.openMe(loginName, password);
		me.findViewById(com.yuanfen.user.R.id.layout_setting_item).performClick();
		Activity settings = StandIn.next(me);
		settings.findViewById(row).performClick();
		return StandIn.next(settings);
	}

	/**
	 * Reads a path from the server as UTF-8 text, appending it to the server's base url.
	 */
	private static String get(String path) throws Exception {
		return new String(new URL(StandIn.server().url() + path).openStream().readAllBytes(), "utf-8");
	}

	/**
	 * Reports the class the row starts without launching it; each call takes one intent from the
	 * activity's queue, so rows are checked one at a time, in order.
	 */
	private static Class<?> open(Activity settings, int row) throws Exception {
		settings.findViewById(row).performClick();
		Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
		return Class.forName(intent.getComponent().getClassName());
	}

	/** The title of the server's page that the row opens in the web screen. */
	private static String page(Activity settings, int row) throws Exception {
		settings.findViewById(row).performClick();
		Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// The form's url is absolute; cutting off the server's base url leaves the path that get
		// fetches.
		String url = ((WebForm) intent.getSerializableExtra("param")).getUrl();
		String html = get(url.substring(StandIn.server().url().length()));
		// The offset 7 is the length of "<title>", so the substring is the text between the tags;
		// a page without a title tag makes substring throw here.
		return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
	}
}
