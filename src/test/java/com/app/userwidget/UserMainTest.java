/*
 * Checks the me tab against server data set up by other accounts. Two follows and one profile view
 * make the fans and visitors counts 2 and 1, while the follows count is 0. Each row is clicked and
 * the intent it starts is compared with the expected screen, and the VIP and coin rows open the
 * web screen on their product pages. The avatar path is then driven by hand. The album choice is
 * picked in the dialog and a PNG is returned as its result. The crop screen is run and its result
 * fed back, and the upload is checked on the server.
 */
package com.app.userwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.CenterPhotoActivity;
import com.galbeto.main.activity.ConcernedActivity;
import com.galbeto.main.activity.GiftReceviceActivity;
import com.galbeto.main.activity.LookedMeActivity;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.MyFeedActivity;
import com.galbeto.main.activity.UserFavoriteActivity;
import com.galbeto.main.activity.UserInfoActivity;
import com.galbeto.main.activity.UserSettingActivity;
import com.galbeto.main.activity.WebActivity;
import com.yuanfen.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The "me" tab: the own profile with its counts from the server (follows, fans, visitors), rows
 * that open their screens and pages, and a new avatar picked, cropped and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UserMainTest {

	@Test
	public void ownPage() throws Exception {
		String me = StandIn.server().createAccount("me@example.com", "pw123456", "Mia", 0).get("id").getAsString();
		String annSid = StandIn.server().createAccount("ann@example.com", "pw", "Ann", 1).get("sid").getAsString();
		String bobSid = StandIn.server().createAccount("bob@example.com", "pw", "Bob", 1).get("sid").getAsString();
		// These requests act as the other accounts and set the counts the tab must show: two
		// follows and one profile view of the logged-in account.
		StandIn.request(annSid, "/api/followers/follow", "user_id", me);
		StandIn.request(bobSid, "/api/followers/follow", "user_id", me);
		StandIn.request(bobSid, "/api/users/profile", "id", me);
		MainActivity main = StandIn.main("me@example.com", "pw123456");
		final Activity page = StandIn.tab(main, "4");
		// The nickname appearing shows the profile reply has been applied, so the counts are read
		// only after it.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.texts(page).contains("Mia");
			}
		});
		assertEquals("0", text(page, R.id.txt_mylike_num));
		assertEquals("2", text(page, R.id.txt_likemy_num));
		assertEquals("1", text(page, R.id.txt_vistor_num));

		int[] rows = {R.id.lin_mylike_user, R.id.lin_likemy_user, R.id.lin_vistor_user, R.id.layout_userinfo_item,
				R.id.layout_userphoto_item, R.id.layout_userfeed_item, R.id.layout_gift_my, R.id.layout_setting_item};
		Class<?>[] screens = {UserFavoriteActivity.class, ConcernedActivity.class, LookedMeActivity.class, UserInfoActivity.class,
				CenterPhotoActivity.class, MyFeedActivity.class, GiftReceviceActivity.class, UserSettingActivity.class};
		// rows and screens are parallel arrays, so an entry added to one needs its partner at the
		// same index.
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		page.findViewById(R.id.layout_update_vip).performClick();
		Intent vip = next();
		assertEquals(WebActivity.class.getName(), vip.getComponent().getClassName());
		assertTrue(((WebForm) vip.getSerializableExtra("param")).getUrl().contains("/m/products?fee_type=vip"));
		page.findViewById(R.id.layout_jinbi_item).performClick();
		assertTrue(((WebForm) next().getSerializableExtra("param")).getUrl().contains("/m/products?fee_type=money"));

		// a new avatar: picked from the album, cropped, then uploaded
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		page.findViewById(R.id.imgview_user_avatar).performClick();
		// Item 1 of the avatar dialog leads to a started-for-result request, which the test
		// answers with a file uri, as an album pick would return.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity shadow = Shadows.shadowOf(page);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		File photo = new File(page.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 600 by 600 PNG written to the cache dir is the picked image, so the crop step has a
		// real file to read.
		Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		// The crop screen's class is read from the intent and the screen is run with that intent;
		// its confirm button sets the result code and intent that are fed back to the me tab as
		// the crop's answer.
		Activity cropper = Robolectric.buildActivity(Class.forName(crop.intent.getComponent().getClassName())
				.asSubclass(Activity.class), crop.intent).setup().get();
		cropper.findViewById(com.app.login.R.id.btn_top_right).performClick();
		shadow.receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Your photo is waiting for review".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The uploaded file path from the recorded request must equal the avatar url the server
		// returns for the own profile, which is asked for with an empty id.
		String uploaded = StandIn.server().lastRequest.get("/api/users/create_avatar").get("file");
		assertTrue(uploaded.contains("/uploads/"));
		assertEquals(uploaded, StandIn.request(RuntimeData.getInstance().getSelfData().getSid(), "/api/users/profile", "id", "")
				.get("avatar_url").getAsString());
	}

	/**
	 * Takes the next started intent from the application-wide queue; each call consumes one, so
	 * the loop must click and read in the same order.
	 */
	private static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Reads a view's current text as a plain string for comparison.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
