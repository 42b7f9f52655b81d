package com.galbeto.main;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;

import com.app.model.dao.DaoManagerSys;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.SplashActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * With a login saved on the device (an account made on the stand-in server), the start refreshes
 * the profile and goes past login to the screen GuideProcessImpl picks: the batch greet, not yet
 * done today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SavedLoginStartTest.SavedLoginApp.class)
public class SavedLoginStartTest {
	/**
	 * Set in SavedLoginApp.onCreate, which Robolectric runs before each test, and read by the
	 * assertions; OfflineStartTest uses the same app.
	 */
	static UserDetailP account;

	public static class SavedLoginApp extends StandIn.App {
		@Override
		public void onCreate() {
			account = new Gson().fromJson(StandIn.server().createAccount("amy@example.com", "secret", "Amy", 0),
					UserDetailP.class);
			DaoManagerSys.Instance().init(this);
			SysConfigB config = new SysConfigB();
			config.setSID(account.getSid());
			config.setLastUid(account.id);
			config.setAutoLogin(true);
			DaoManagerSys.Instance().createOrUpdateSysConfig(config);
			DaoManagerSys.Instance().createOrUpdateUser(account);
			// Runs after the saves, so they exist before StandIn.App saves "surl" and the app's
			// own startup runs.
			super.onCreate();
		}
	}

	@Test
	public void startGoesPastLogin() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity next = StandIn.next(splash);
		System.out.println("Screen: " + next.getClass().getSimpleName() + " " + StandIn.texts(next));
		assertEquals(BatchGreetActivity.class, next.getClass());
		// lastRequest keeps only the latest fields for each path, so this is the sid of the most
		// recent profile request.
		assertEquals(account.getSid(), StandIn.server().lastRequest.get("/api/users/profile").get("sid"));
	}
}
