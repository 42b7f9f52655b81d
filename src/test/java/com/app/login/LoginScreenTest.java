package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.ForgotPassWordActivity;
import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The login screen fills in the last account's login name; its links open sign-up and forgot password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class LoginScreenTest {

	@Test
	public void lastAccountAndLinks() throws Exception {
		StandIn.server().createAccount("eve@example.com", "pw4567", "Eve", 0);
		logIn("eve@example.com", "pw4567");

		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("eve@example.com", ((EditText) login.findViewById(R.id.edtTxt_username)).getText().toString());
		login.findViewById(R.id.txt_login_forgotpassword).performClick();
		assertEquals(ForgotPassWordActivity.class.getName(), nextIntent(login).getComponent().getClassName());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.txt_login_regist).performClick();
		assertEquals(RegisterActivity.class.getName(), nextIntent(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/** Logs in on the login screen as a user does; the app then opens the batch greet, which is left unstarted. */
	public static void logIn(String loginName, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		while (Shadows.shadowOf(login).getNextStartedActivity() != null) {
			// screens started before this login are not its own
		}
		login.findViewById(R.id.txt_this_login).performClick();
		((EditText) login.findViewById(R.id.edtTxt_username)).setText(loginName);
		((EditText) login.findViewById(R.id.edtTxt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(BatchGreetActivity.class.getName(), nextIntent(login).getComponent().getClassName());
	}

	/** Waits for the screen to start another one, and returns its intent (without starting it, so that screen does nothing). */
	public static Intent nextIntent(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = Shadows.shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
