/*
 * One case signs up as Gil and, on the photo upload screen that follows, sends a red picture from
 * the album. It then sends a blue one from the camera, each through the crop screen, and finally
 * skips. The screens meet through Robolectric's record of intents started for a result. The test
 * answers each pick, capture and crop with the result the real screen would return. cropAndUpload
 * checks each upload by fetching the file the app sent and comparing it with the cropped file.
 * picture, write and fetch make and read those files.
 */
package com.app.uploadavatar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.app.activity.CropActivity;
import com.app.login.LoginScreenTest;
import com.app.model.RuntimeData;
import com.app.uploadavatarwidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.RegisterActivity;
import com.galbeto.main.activity.UploadavatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * After signing up, a photo picked from the album or taken with the camera goes through the crop
 * screen to the server, which keeps it as the avatar and serves it back; skip goes on without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UploadAvatarTest {

	@Test
	public void albumCameraAndSkip() throws Exception {
		// Both permissions are granted up front so the album and camera buttons go straight to
		// their intents.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(com.example.registerwidget1.R.id.edit_name_regist)).setText("Gil");
		register.findViewById(com.example.registerwidget1.R.id.btn_register).performClick();
		Activity upload = Robolectric.buildActivity(UploadavatarActivity.class, LoginScreenTest.nextIntent(register)).setup().get();

		File picture = picture(Color.RED);
		upload.findViewById(R.id.btn_select_photo).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The album answers with a file Uri for the red picture in the cache dir.
		Shadows.shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		byte[] cropped = cropAndUpload(upload);
		// The server's record holds the uploaded file's URL; fetching it must give exactly the
		// cropped bytes.
		assertArrayEquals(cropped, fetch(StandIn.server().lastRequest.get("/api/users/create_avatar").get("file")));

		upload.findViewById(R.id.btn_take_photo).performClick();
		pick = Shadows.shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
		// The camera is expected to write to the Uri the app put in EXTRA_OUTPUT, so the test
		// writes the blue picture there and returns no data intent.
		Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(Color.BLUE, new File(output.getPath()));
		Shadows.shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, null);
		cropped = cropAndUpload(upload);
		assertArrayEquals(cropped, fetch(StandIn.server().lastRequest.get("/api/users/create_avatar").get("file")));

		upload.findViewById(R.id.txt_tiaoguo_uoload).performClick();
		// Skip leads to the same next screen as a finished upload and closes the upload screen.
		assertEquals(BatchGreetActivity.class.getName(), LoginScreenTest.nextIntent(upload).getComponent().getClassName());
		assertTrue(upload.isFinishing());
	}

	/** Confirms the crop screen the app opened, hands its result back, and waits for the upload; returns the file sent. */
	private static byte[] cropAndUpload(Activity upload) throws Exception {
		// The crop screen is the latest one the upload screen started for a result.
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(upload).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		// The crop screen's top-right button confirms, sets its result and finishes.
		cropper.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Intent result = Shadows.shadowOf(cropper).getResultIntent();
		assertTrue(cropper.isFinishing());
		// The toast count is taken before the result is delivered, so the wait below sees only the
		// toast this upload causes.
		int before = ShadowToast.shownToastCount();
		Shadows.shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, result);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > before;
			}
		});
		assertEquals("Your photo is waiting for review", ShadowToast.getTextOfLatestToast());
		// After each upload the app moves on to the next screen, which is checked here.
		assertEquals(BatchGreetActivity.class.getName(), LoginScreenTest.nextIntent(upload).getComponent().getClassName());
		// The crop screen passes the path of its output file in EXTRA_PATH; those bytes are what
		// the upload should have sent.
		return Files.readAllBytes(new File(result.getStringExtra(CropActivity.EXTRA_PATH)).toPath());
	}

	private static File picture(int color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
		write(color, file);
		return file;
	}

	private static void write(int color, File file) throws Exception {
		// A 400 by 300 bitmap of one color saved as PNG; picture puts the color in the file name,
		// so the red and blue files differ.
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Reads the whole response for the URL, here the server's copy of the uploaded avatar.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
