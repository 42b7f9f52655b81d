/*
 * One case runs the update flow against a release added to StandIn's server. DatingService is
 * started with the intents the app itself queued. The test reads its dialog and presses update,
 * then waits for the downloaded file. It steps the main looper to catch the download notification,
 * the installer intent and the notification's removal. startedService takes those queued intents
 * by their "type" extra.
 */
package com.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.app.giftreceive.GiftListTest;
import com.app.util.Util;
import com.galbeto.main.DatingService;
import com.galbeto.main.StandIn;
import com.yuanfen.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check the main screen starts: the service asks the server for the latest version,
 * shows it, and on "update" downloads it with a download notification, then opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UpdateTest {

	@Test
	public void updateFromMainScreen() throws Exception {
		// 50000 bytes cycling through every byte value, so a short or reordered download fails the
		// byte comparison at the end.
		byte[] apk = new byte[50000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		StandIn.server().createAccount("ula@example.com", "pw1234", "Ula", 0);
		StandIn.server().money.addRelease(2, "2.0", "Faster chats", apk);
		// the main screen starts the check; its tab shows the answer
		GiftListTest.openMe("ula@example.com", "pw1234");

		// The service intent is one the app queued while the main screen opened above; Robolectric
		// only records it, so it is delivered here by hand.
		ServiceController<DatingService> service = Robolectric.buildService(DatingService.class, startedService(3)).create()
				.startCommand(0, 1);
		// The service answers asynchronously, so this polls until a dialog holding the update
		// button is showing.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_tip_update) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New version 2.0 available", ((TextView) dialog.findViewById(R.id.txt_update_tip_title)).getText().toString());
		assertEquals("Faster chats", ((TextView) dialog.findViewById(R.id.txt_update_tip_feature)).getText().toString());
		// The app reports its own version code, 1, which is below the release's 2, so the server
		// offers 2.0.
		assertEquals("1", StandIn.server().lastRequest.get("/api/soft_versions/latest").get("version_code"));

		dialog.findViewById(R.id.btn_update_tip_update).performClick();
		// Pressing update queues a type 2 service start, delivered here as the second command.
		service.withIntent(startedService(2)).startCommand(0, 2);
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.0.apk");
		// the download runs on its own thread; its progress and its end reach the main thread in turn
		long end = System.currentTimeMillis() + 20000;
		// Polls real time, for up to 20 seconds, until the file has every byte, since the download
		// thread writes it outside the looper.
		while ((!file.exists() || file.length() < apk.length) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Gives the download thread time to post its last messages to the main looper after the
		// final write.
		Thread.sleep(300);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs queued main-looper tasks one at a time and stops at the first notification; running
		// them all at once would also remove it before its ticker text could be read.
		while (shadowOf(notifications).size() == 0 && !main.isIdle()) {
			main.runOneTask();
		}
		assertEquals("Downloading " + Util.getAppName(app) + " 2.0",
				String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText));
		// Runs the rest: the download's end opens the installer and clears the notification.
		main.idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals(0, shadowOf(notifications).size());
	}

	/** The intent of type "type" that the app started its service with. */
	private static Intent startedService(int type) {
		Application app = RuntimeEnvironment.getApplication();
		// Drains the started-service queue, so intents of other types ahead of the match are used
		// up; a missing extra reads as -1 and never matches.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getIntExtra("type", -1) == type) {
				return i;
			}
		}
		throw new AssertionError("service not started for " + type);
	}
}
