/*
 * Walks through both kinds of album against the fake server. The own album is filled through its
 * upload button, which asks for an album pick and then a crop; each screen's result is handed back
 * with receiveResult. Further photos are added straight through the user controller. A second user
 * then opens Ivy's profile from the online tab. The full-screen photo screens are checked by their
 * title text.
 */
package com.app.centerphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.login.LoginScreenTest;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.yuanfen.OnlineTest;
import com.example.usercenterphoto.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.CenterPhotoActivity;
import com.galbeto.main.activity.UserMainActivity;
import com.galbeto.main.activity.UserPhotoActivity;
import com.galbeto.main.activity.UserPhotoPagerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Albums: one's own, from the user page (list, upload through the crop screen, the last page, open
 * a photo full screen, delete the selected), and another user's, from taps on her profile page (the
 * full-screen pager with its title, and on the pager's last photo the whole album's grid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AlbumTest {

	@Test
	public void ownAlbumThenAnotherUsers() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		StandIn.server().createAccount("ivy@example.com", "pw1111", "Ivy", 0);
		LoginScreenTest.logIn("ivy@example.com", "pw1111");
		String ivy = RuntimeData.getInstance().getSelfData().id;
		Activity me = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		me.findViewById(com.yuanfen.user.R.id.layout_userphoto_item).performClick();
		final Activity album = Robolectric.buildActivity(CenterPhotoActivity.class, LoginScreenTest.nextIntent(me)).setup().get();
		// A new account has no photos, so the album first shows its empty picture.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return album.findViewById(R.id.iv_null_photo).getVisibility() == View.VISIBLE;
			}
		});
		final GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.prl_listview)).getRefreshableView();
		// Each round taps upload and runs the pick and the crop; after round i the grid must hold
		// i photos.
		for (int i = 1; i <= 3; i++) {
			album.findViewById(R.id.txt_upload_bg).performClick();
			upload(album, grid, i);
		}
		assertEquals("Photo added", ShadowToast.getTextOfLatestToast());
		// Three photos are fewer than a page, so a pull at the end only brings the no-more-data
		// toast.
		pullUp(grid);
		assertEquals(album.getString(R.string.txt_no_data), ShadowToast.getTextOfLatestToast());

		// Position 1 opens the full-screen photo on the second of three.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("2/3", title(StandIn.next(album), PhotoActivity.class));

		TextView select = (TextView) album.findViewById(R.id.txt_photo_sing);
		// The first click enters select mode. Once cell 0 is chosen, the same text turns into the
		// delete label, and the second click deletes.
		select.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(album.getString(R.string.txt_del_content), select.getText().toString());
		// The id is read before the delete, because cell 0 holds another photo afterwards.
		String deleted = ((AlbumPhotoB) grid.getAdapter().getItem(0)).getId();
		select.performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		// Each id is sent followed by a comma, so a single id ends in one.
		assertEquals(deleted + ",", StandIn.server().lastRequest.get("/api/albums/delete").get("ids"));

		for (int i = 1; i <= 4; i++) { // six photos: the profile's pager then offers the whole album on its last page
			addPhoto("more" + i);
		}

		// Each call takes one started intent off the album's queue, until none is left.
		while (Shadows.shadowOf(album).getNextStartedActivity() != null) {
			// the picker and crop screens the upload started are not the next user's
		}
		// Joe's online tab lists a single user; tapping it opens Ivy's profile, which counts as
		// ready once her name appears.
		Activity online = OnlineTest.onlineTab("joe@example.com", "Joe");
		OnlineTest.tapOnlyUser(online);
		final Activity profile = StandIn.next(online);
		final ListView rows = ((PullToRefreshListView) profile.findViewById(com.example.detailswidget.R.id.pullListViet)).getListView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && StandIn.texts(profile).contains("Ivy");
			}
		});
		// The photo pager is the second child of the profile's pager area. Its page views have ids
		// equal to their positions, so findViewById(0) is the first photo.
		ViewPager pager = (ViewPager) ((ViewGroup) profile.findViewById(com.example.detailswidget.R.id.lin_viewpager_home)).getChildAt(1);
		pager.findViewById(0).performClick();
		// The title gives the name, then the position and the count: 1 of Ivy's six.
		assertEquals("Ivy (1/6)", title(StandIn.next(profile), UserPhotoPagerActivity.class));
		pager.setCurrentItem(5, false); // a swipe to the last photo
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		pager.findViewById(5).performClick();
		assertEquals("Ivy (6/6)", title(StandIn.next(profile), UserPhotoPagerActivity.class));

		View whole = ((ViewGroup) pager.getParent()).getChildAt(2); // the button to the whole album
		assertEquals(View.VISIBLE, whole.getVisibility());
		whole.performClick();
		final Activity hers = StandIn.next(profile);
		assertEquals(UserPhotoActivity.class, hers.getClass());
		final GridView herGrid = ((PullToRefreshGridView) hers.findViewById(R.id.gridview)).getRefreshableView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return herGrid.getAdapter().getCount() == 6;
			}
		});
		// The whole album is requested with Ivy's id.
		assertEquals(ivy, StandIn.server().lastRequest.get("/api/albums").get("user_id"));
		// Six photos fit in one page; after a pull at the end no dialog may still be showing.
		pullUp(herGrid);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Position 1 opens the full-screen photo as 2 of 6.
		herGrid.performItemClick(herGrid.getChildAt(1), 1, 1);
		assertEquals("2/6", title(StandIn.next(hers), PhotoActivity.class));
	}

	/** The title of the full-screen photos, once their screen is seen to be of the class. */
	private static String title(Activity photos, Class<?> screen) {
		// The class is asserted first, so a wrong screen fails here and not in the view lookup.
		assertEquals(screen, photos.getClass());
		return ((TextView) photos.findViewById(com.app.login.R.id.txt_top_center)).getText().toString();
	}

	/** A picture file of 300 x 300. */
	/** Adds a picture to the logged-in user's album through the controller, and waits for the answer. */
	static void addPhoto(String name) throws Exception {
		// A one-element array lets the anonymous callback hand its result back; the wait ends once
		// that result is set.
		final AblumUploadResultP[] added = new AblumUploadResultP[1];
		ControllerFactory.getUserController().uploadAblum(picture(name).getAbsolutePath(), new RequestDataCallback<AblumUploadResultP>() {
			public void dataCallback(AblumUploadResultP obj) {
				added[0] = obj;
			}
		}, new CustomerProgress() {
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return added[0] != null;
			}
		});
	}

	private static File picture(String name) throws Exception {
		// Writes a 300 x 300 PNG named after name into the app's cache; reusing a name overwrites
		// the file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Picks a picture in the menu's album choice, confirms the crop, and waits until the grid shows count photos. */
	private static void upload(Activity album, final GridView grid, final int count) throws Exception {
		// Item 1 of the latest dialog is the album choice, which starts the picker for a result.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(album).getNextStartedActivityForResult();
		File file = picture("album" + count);
		// The picker's answer is faked with the file's URI, after which the album starts the crop
		// screen.
		Shadows.shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(album).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		// The top-right button confirms the crop and sets the result that is handed back next.
		cropper.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Shadows.shadowOf(album).receiveResult(crop.intent, Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultIntent());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
	}

	/** A drag up from the grid's end, as a finger does. */
	private static void pullUp(View grid) {
		// The drag goes to the grid's parent, the pull-to-refresh frame, 300 px upward from y 400
		// to y 100. Idling afterwards runs what the pull posts.
		View frame = (View) grid.getParent();
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
