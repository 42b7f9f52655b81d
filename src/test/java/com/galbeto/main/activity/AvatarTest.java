package com.galbeto.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
import com.app.model.RuntimeData;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.yuanfen.OnlineTest;
import com.galbeto.main.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Full screen from a tap: a user's avatar on her profile page (her name in the title, the picture
 * fetched from the server, the progress gone), and a photo she sent, in the chat opened from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AvatarTest {

	@Test
	public void avatarFromTheProfileAndPhotoFromTheChat() throws Exception {
		// Kept so the test can later act as Kim over HTTP, after the app has logged in as Vic.
		String kimSid = StandIn.server().createAccount("kim@example.com", "pw3333", "Kim", 0).get("sid").getAsString();
		LoginScreenTest.logIn("kim@example.com", "pw3333");
		// Read while Kim is logged in; after onlineTab the same call gives Vic's id.
		String kim = RuntimeData.getInstance().getSelfData().id;
		// The profile's avatar is checked against the later, green upload, while the chat photo
		// points at this first, blue one.
		String photo = upload(Color.BLUE);
		upload(Color.GREEN);
		Activity online = OnlineTest.onlineTab("vic@example.com", "Vic");
		String vic = RuntimeData.getInstance().getSelfData().id;
		// Put into the chat on the server directly, from Kim to Vic, with the blue picture's URL
		// as both the big and the small image in the message's JSON.
		StandIn.server().chat().send(kim, vic, "image/jpeg", "{\"big_url\":\"" + photo + "\",\"small_url\":\"" + photo + "\"}", 0);
		StandIn.request(kimSid, "/api/followers/follow", "user_id", vic);

		OnlineTest.tapOnlyUser(online);
		final Activity profile = StandIn.next(online);
		// Waits until the profile shows Kim's name, so her data has loaded before the avatar is
		// tapped.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.texts(profile).contains("Kim");
			}
		});
		profile.findViewById(com.example.detailswidget.R.id.img_details_avatar).performClick();
		assertShows(StandIn.next(profile), "Kim", Color.GREEN);

		profile.findViewById(com.example.detailswidget.R.id.linear_details_sixin).performClick();
		final Activity chat = StandIn.next(profile);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.findViewById(com.example.messagewidgetvoice1.R.id.img_message_chat_content) != null;
			}
		});
		chat.findViewById(com.example.messagewidgetvoice1.R.id.img_message_chat_content).performClick();
		// The photo opened from the chat has an empty title, unlike the profile's avatar, which
		// shows her name.
		assertShows(StandIn.next(chat), "", Color.BLUE);
	}

	/** The avatar screen: its title, and the picture once the progress is gone. */
	private static void assertShows(final Activity avatar, String title, int color) throws Exception {
		assertEquals(AvatarActivity.class, avatar.getClass());
		assertEquals(title, ((TextView) avatar.findViewById(com.app.login.R.id.txt_top_center)).getText().toString());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The progress view turning GONE marks the picture as loaded; only then is the
				// ImageView's bitmap read.
				return avatar.findViewById(com.yiyuans.app.yyygweex.R.id.pb_start).getVisibility() == View.GONE;
			}
		});
		Bitmap shown = ((BitmapDrawable) ((ImageView) avatar.findViewById(com.yiyuans.app.yyygweex.R.id.iv_avatar)).getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		// upload drew the picture at 120 by 80, so a width of 120 and the pixel at (60, 40), its
		// centre, show the uploaded picture at its own size.
		assertEquals(color, shown.getPixel(60, 40));
	}

	/** Uploads a picture of one colour as the logged-in user's avatar, as the avatar screen does; returns its URL. */
	private static String upload(int color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		// PNG is lossless, so the colour read back can match the one drawn exactly.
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
		return uploaded[0].getSmall_url();
	}
}
