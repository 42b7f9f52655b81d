package com.galbeto.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.login.LoginScreenTest;
import com.app.model.CustomerProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.galbeto.main.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * A user's avatar full screen, opened with the extras the profile page gives (name, the avatar's
 * URL, path 0): the name in the title, the picture fetched from the server, the progress gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AvatarTest {

	@Test
	public void avatarFromTheServer() throws Exception {
		StandIn.server().createAccount("kim@example.com", "pw3333", "Kim", 0);
		LoginScreenTest.logIn("kim@example.com", "pw3333");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kim.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final AvatarUploadResultP[] uploaded = new AvatarUploadResultP[1];
		ControllerFactory.getUserController().uploadAvatar(file.getAbsolutePath(), new RequestDataCallback<AvatarUploadResultP>() {
			public void dataCallback(AvatarUploadResultP obj) {
				uploaded[0] = obj;
			}
		}, new CustomerProgress() {
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return uploaded[0] != null;
			}
		});

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarActivity.class);
		intent.putExtra("name", "Kim");
		intent.putExtra("img", uploaded[0].getSmall_url());
		intent.putExtra("path", 0);
		final Activity avatar = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
		assertEquals("Kim", ((TextView) avatar.findViewById(com.app.login.R.id.txt_top_center)).getText().toString());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return avatar.findViewById(com.yiyuans.app.yyygweex.R.id.pb_start).getVisibility() == View.GONE;
			}
		});
		Bitmap shown = ((BitmapDrawable) ((ImageView) avatar.findViewById(com.yiyuans.app.yyygweex.R.id.iv_avatar)).getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		assertEquals(Color.GREEN, shown.getPixel(60, 40));
	}
}
