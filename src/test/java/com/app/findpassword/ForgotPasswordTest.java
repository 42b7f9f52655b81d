/*
 * Checks the forgot-password screen opened from login against one known account, Hal. The empty
 * email is rejected on the spot, so its toast is read without waiting. The unknown and known
 * emails need the server's reply, so those toasts are polled.
 */
package com.app.findpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.app.login.LoginScreenTest;
import com.app.login.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.ForgotPassWordActivity;
import com.galbeto.main.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Forgot password, opened from the login screen: an empty email, an unknown one and a known one each get their answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ForgotPasswordTest {

	@Test
	public void emptyUnknownAndKnownEmail() throws Exception {
		StandIn.server().createAccount("hal@example.com", "pw9999", "Hal", 1);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_login_forgotpassword).performClick();
		Activity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class, LoginScreenTest.nextIntent(login)).setup().get();
		EditText email = (EditText) forgot.findViewById(R.id.et_input_email);
		forgot.findViewById(R.id.btn_password_submit).performClick();
		// The empty-field check happens before any request, so the toast is already there.
		assertEquals(forgot.getString(R.string.number_empty), ShadowToast.getTextOfLatestToast());
		email.setText("nobody@example.com");
		forgot.findViewById(R.id.btn_password_submit).performClick();
		toast("No account with this email");
		email.setText("hal@example.com");
		forgot.findViewById(R.id.btn_password_submit).performClick();
		toast("Your password has been sent to hal@example.com");
		// The screen stays open after the password is sent.
		assertFalse(forgot.isFinishing());
	}

	private static void toast(final String text) throws Exception {
		// This compares against the latest toast only, so an older matching toast from before the
		// click would also pass.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
