/*
 * Checks that the launch intent resolves to SplashActivity. It then runs the splash with
 * phone-state permission granted and follows it to LoginActivity, printing each screen's visible
 * texts. The splash must be finishing once login is reached.
 */
package com.galbeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The app's start, as the README's start command runs it: the Application, then the launcher
 * activity; each screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AppStartTest {

	@Test
	public void startShowsSplashThenLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the splash is built, so the permission is already held when the splash
		// starts.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		print(splash);
		Activity login = StandIn.next(splash);
		print(login);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(splash.isFinishing());
	}

	/**
	 * Prints the activity's simple class name followed by the texts StandIn.texts collects from
	 * it.
	 */
	private static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + StandIn.texts(activity));
	}
}
