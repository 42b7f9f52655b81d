/*
 * Marks the app's process as foreground, logs in, and builds the online tab's screen from the main
 * screen's tab "0" intent, then waits for the rating dialog and accepts it. Cycling the activity
 * through stop and restart plays the trip to the store and back, after which the same dialog shows
 * its screenshot part. An upload with no image gives a toast, and a PNG picked through
 * ACTION_GET_CONTENT is uploaded. The server's show_remind then answers is_show false.
 */
package com.app.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.example.onlinewidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.YuanFenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The online tab asks for a store review; back from the store, its screenshot part opens: sending
 * with no image chosen is refused, a chosen screenshot is uploaded, and the server asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ReviewRemindTest {

	@Test
	public void reviewAndUploadScreenshot() throws Exception {
		ActivityManager.RunningAppProcessInfo foreground = new ActivityManager.RunningAppProcessInfo();
		foreground.processName = RuntimeEnvironment.getApplication().getPackageName();
		foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(foreground));
		StandIn.server().createAccount("rater@example.com", "pw123456", "Ray", 1);
		MainActivity main = StandIn.main("rater@example.com", "pw123456");
		Intent intent = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("0")).getContentAsIntent();
		// The tab's screen is built from its intent by a controller kept here, so that its
		// lifecycle can be driven below.
		ActivityController<YuanFenActivity> controller = Robolectric.buildActivity(YuanFenActivity.class, intent).setup();
		final YuanFenActivity online = controller.get();
		final Dialog dialog = waitForDialog();
		assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.txt_evaluate_title)).getText().toString());
		dialog.findViewById(R.id.btn_evaluate_ok).performClick();

		// Leaves the screen and comes back as a return from the store would; the dialog object
		// from before is still the one checked.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_upload_screenshote).getVisibility());
		dialog.findViewById(R.id.button_upload_image_ok).performClick();
		assertEquals(online.getString(R.string.txt_upload_screenshots_toast), ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.img_selectfile_add).performClick();
		ShadowActivity shadow = Shadows.shadowOf(online);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A 100 by 200 PNG written to the cache directory is returned as the picked file's URI,
		// the way a chooser would answer.
		File shot = new File(online.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		dialog.findViewById(R.id.button_upload_image_ok).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Thank you, we will check your screenshot".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The logged-in user's session id is used to ask the server directly whether the remind
		// still shows.
		String sid = RuntimeData.getInstance().getSelfData().getSid();
		assertFalse(StandIn.request(sid, "/api/users/show_remind").get("is_show").getAsBoolean());
	}

	/**
	 * Polls until some dialog is showing and returns it, because the rating dialog appears only
	 * after the tab's screen is set up.
	 */
	private static Dialog waitForDialog() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != null && latest.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}
}
