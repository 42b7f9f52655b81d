/*
 * Drives the login screen against the test server, one fresh LoginActivity per test. A good login
 * starts the batch greet screen, and only then does the test check that the account's id is saved
 * as the last uid and its profile is stored in the system database. Empty or wrong input shows a
 * toast, starts nothing and saves nothing.
 */
package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerSys;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Logging in with an account made on the server saves it on the device and goes on; an empty name,
 * an empty password or a wrong password each tell so and stay on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class LoginTest {

	@Test
	public void loginWithAccount() throws Exception {
		String id = StandIn.server().createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_this_login).performClick();
		((EditText) login.findViewById(R.id.edtTxt_username)).setText("bob@example.com");
		((EditText) login.findViewById(R.id.edtTxt_password)).setText("pw123456");
		login.findViewById(R.id.btn_login).performClick();
		// The next screen must be the batch greet; the saved uid and stored profile are checked
		// only after it, once the login has gone through.
		assertEquals(BatchGreetActivity.class, StandIn.next(login).getClass());
		assertEquals(id, RuntimeData.getInstance().getConfigData().getLastUid());
		// The nickname was set when the server made the account, so a stored "Bob" under this id
		// shows the profile was fetched and saved.
		assertEquals("Bob", DaoManagerSys.Instance().getUser(id).nickname);
	}

	@Test
	public void emptyOrWrongInputStays() throws Exception {
		StandIn.server().createAccount("dan@example.com", "right1", "Dan", 1);
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_this_login).performClick();
		// With both fields empty the name is checked first, giving the uid error; the password
		// error shows only once a name is filled in.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_err_uid), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edtTxt_username)).setText("dan@example.com");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_err_pwd), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edtTxt_password)).setText("wrong1");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password answer comes back from the server asynchronously, so the test polls
		// for its toast rather than reading it at once.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Wrong account or password".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No screen was started and the last uid stays empty, so a failed login leaves no account
		// saved on the device.
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertEquals("", RuntimeData.getInstance().getConfigData().getLastUid());
	}
}
