/*
 * Takes the change-password form through each validation in the order the screen checks them,
 * clicking save after each new entry and reading the latest toast. A wrong old password passes the
 * screen's checks but is refused by the server, which answers later, so that toast is awaited
 * rather than asserted. With the right old password the screen finishes, and a login with the new
 * password reaching MainActivity shows the change was stored.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.UserAccountActivity;
import com.yuanfen.usersettingwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password from the account row of the settings: the screen's checks, the server's
 * refusal of a wrong old password, and the new password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ChangePasswordTest {

	@Test
	public void changePassword() throws Exception {
		StandIn.server().createAccount("pat@example.com", "old123", "Pat", 1);
		final Activity account = UserSettingTest.openSetting("pat@example.com", "old123", R.id.setting_layout_account);
		assertEquals(UserAccountActivity.class, account.getClass());

		// All fields are empty here, so the first toast concerns the old password; each later step
		// fills one more field to reach the next check.
		ok(account, "Please enter your old password");
		type(account, R.id.usercenter_settingaccount_yuanpw, "wrong1");
		ok(account, "Please enter a new password");
		type(account, R.id.usercenter_settingaccount_xinpw, "abc");
		// "abc" has 3 characters, one below the lower bound of 4.
		ok(account, "Password must be 4 to 32 characters");
		type(account, R.id.usercenter_settingaccount_xinpw, "new4567");
		ok(account, "Please confirm the new password");
		type(account, R.id.usercenter_settingaccount_confirm, "new4568");
		// Two well-formed passwords that differ only in the last digit reach the mismatch check.
		ok(account, "The passwords do not match");
		type(account, R.id.usercenter_settingaccount_confirm, "new4567");
		account.findViewById(com.app.login.R.id.btn_top_right).performClick();
		// Only the old password is wrong now, and the refusal arrives from the server
		// asynchronously.
		StandIn.waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

		type(account, R.id.usercenter_settingaccount_yuanpw, "old123");
		account.findViewById(com.app.login.R.id.btn_top_right).performClick();
		// This waits for finishing rather than a toast, because success closes the screen.
		StandIn.waitFor(() -> account.isFinishing());
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// logged in again with the new password; the batch greet is passed for today
		assertEquals(MainActivity.class, StandIn.login("pat@example.com", "new4567").getClass());
	}

	/**
	 * This asserts immediately after the click, so it suits only checks the screen answers
	 * synchronously.
	 */
	private static void ok(Activity a, String toast) {
		a.findViewById(com.app.login.R.id.btn_top_right).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
