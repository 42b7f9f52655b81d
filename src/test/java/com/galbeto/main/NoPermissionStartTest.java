/*
 * Grants no permission, since this test grants none, and runs the splash screen with its pending
 * main-looper work. It then reads the started intents in order and presses the newest dialog's
 * button.
 */
package com.galbeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galbeto.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Without READ_PHONE_STATE the start stops at the splash's dialog, whose button closes the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class NoPermissionStartTest {

	@Test
	public void startWithoutPermissionStopsAtDialog() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs the main-looper tasks that fall due within five simulated seconds, so the delayed
		// splash steps have run before the checks.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// the app asks for the permission, and opens no screen of its own
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(splash).getNextStartedActivity().getAction());
		// Each call takes the next queued intent, so null here means nothing was started after the
		// permission request.
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(com.app.widget.R.id.btn_ok_withdrawals).performClick();
		assertTrue(splash.isFinishing());
	}
}
