/*
 * Grants the phone permission, clears the active network and starts the splash with SavedLoginApp.
 * SavedLoginApp saves an auto-login account before the app starts, so going offline has to win
 * over that saved login.
 */
package com.galbeto.main;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Without a network the start goes to the login screen, even with a saved login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SavedLoginStartTest.SavedLoginApp.class)
public class OfflineStartTest {

	@Test
	public void offlineStartGoesToLogin() throws Exception {
		// Granting the permission gets the start past the dialog that NoPermissionStartTest
		// checks.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// StandIn.next polls for up to 20 s until the splash starts a screen, then builds that
		// screen, so the class is checked on a real activity.
		assertEquals(LoginActivity.class, StandIn.next(splash).getClass());
	}
}
