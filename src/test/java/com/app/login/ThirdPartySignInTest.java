package com.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.EditText;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerSys;
import com.app.util.SPManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.LoginActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signing in with Facebook, then with QQ, on the login screen: the server makes an account for each
 * third-party id and finds it again on the next sign-in; the app goes on as after a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ThirdPartySignInTest {

	@Test
	public void facebookThenQQ() throws Exception {
		String fb = signIn(R.id.login_button, "fb-42");
		assertEquals("facebook", SPManager.getInstance().getString("third_auth"));
		assertEquals("fb-42", StandIn.server().lastRequest.get("/api/users/third_auth").get("id"));
		assertEquals("facebook user", DaoManagerSys.Instance().getUser(fb).nickname);

		String qq = signIn(R.id.btn_qq_login, "qq-openid-7");
		assertEquals("qq", SPManager.getInstance().getString("third_auth"));
		assertEquals("qq-openid-7", StandIn.server().lastRequest.get("/api/users/third_auth").get("openid"));
		assertNotEquals(fb, qq);

		assertEquals(fb, signIn(R.id.login_button, "fb-42"));
	}

	/** Taps the button with the service's account handed over; returns the account id the app saved. */
	private static String signIn(int button, String thirdId) throws Exception {
		LoginManager.setNextAccount(new AccessToken("token-" + thirdId, "fb-app", thirdId));
		Tencent.setNextAccount(thirdId, "token-" + thirdId);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// after a third-party sign-in the screen fills in no login name
		assertEquals("", ((EditText) login.findViewById(R.id.edtTxt_username)).getText().toString());
		login.findViewById(button).performClick();
		assertEquals(BatchGreetActivity.class.getName(), LoginScreenTest.nextIntent(login).getComponent().getClassName());
		String id = RuntimeData.getInstance().getConfigData().getLastUid();
		assertEquals(id, RuntimeData.getInstance().getSelfData().id);
		return id;
	}
}
