package com.app.login;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.annotation.Config;

/** Logging in with an account made on the server saves it on the device and goes on. */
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
		assertEquals(BatchGreetActivity.class, StandIn.next(login).getClass());
		assertEquals(id, RuntimeData.getInstance().getConfigData().getLastUid());
		assertEquals("Bob", DaoManagerSys.Instance().getUser(id).nickname);
	}
}
