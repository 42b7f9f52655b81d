/*
 * Drives the write-feed screen end to end under Robolectric. A fake MediaStore provider serves two
 * generated PNGs. The test opens the writer from the feeds tab, adds one photo through the album
 * screen and one through a camera result, turns the place on through the GPS settings prompt, and
 * posts. Activity results are not delivered on their own here, so each one is passed back by hand
 * with receiveResult. The post is checked in the feeds list and through the server's feed list,
 * down to the stored image bytes.
 */
package com.app.writefeeds;

import static com.app.userfeeds.widget.FeedsTest.account;
import static com.app.userfeeds.widget.FeedsTest.idle;
import static com.app.userfeeds.widget.FeedsTest.opened;
import static com.app.userfeeds.widget.FeedsTest.startedForResult;
import static com.app.userfeeds.widget.FeedsTest.tab;
import static com.galbeto.main.StandIn.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.usersfeedswidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.AlbumActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Writing a feed: text, photos from the album and the camera, the place; the checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class, qualifiers = "h2000dp")
public class WriteFeedTest {
	/**
	 * Static because the framework builds PhonePhotos itself and cannot hand it the files; the
	 * test fills both entries before the provider is created, and the provider reads them on every
	 * query.
	 */
	static File[] photos = new File[2];

	/** The phone's pictures as MediaStore lists them: two photos in one folder. */
	public static class PhonePhotos extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * A URI ending in "media", as the external images URI does, lists both photos, while a URI
		 * ending in an index lists only that photo, so ".../media/1" yields one row with
		 * photos[1]'s path. Every row goes into bucket "1", named "Camera", so the album shows one
		 * folder.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
			for (int i = 0; i < photos.length; i++) {
				if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i))) {
					c.addRow(new Object[] {photos[i].getPath(), "1", "Camera"});
				}
			}
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void postAFeedWithTextPhotosAndPlace() throws Exception {
		JsonObject quin = account("quin@example.com", "Quin");
		Context app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < photos.length; i++) {
			photos[i] = new File(app.getFilesDir(), "photo" + i + ".png");
			// Widths 400 and 401 make the two files differ, so the byte comparison at the end can
			// tell which photo became the first image.
			ImageIO.write(new BufferedImage(400 + i, 400, BufferedImage.TYPE_INT_RGB), "png", photos[i]);
		}
		// Registered under MediaStore's authority so that the app's MediaStore queries reach
		// PhonePhotos.
		Robolectric.buildContentProvider(PhonePhotos.class).create(MediaStore.AUTHORITY);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS starts off, so turning the place on has to go through the settings prompt further
		// down.
		Shadows.shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity feeds = tab("quin@example.com", "1");
		feeds.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Activity write = opened(feeds);
		// nothing written, no photo: refused
		write.findViewById(R.id.btn_top_right).performClick();
		assertEquals(write.getString(R.string.txt_send_comment_null), ShadowToast.getTextOfLatestToast());
		// 240 characters at most
		EditText text = (EditText) write.findViewById(R.id.edit_write_wrietdynamic);
		text.requestFocus();
		// The shadow's current focus is set along with requestFocus, so code that asks the
		// activity for its focused view gets this field.
		Shadows.shadowOf(write).setCurrentFocus(text);
		// 300 NUL characters become 300 x's; the field keeps 240, and the counter beside it then
		// reads 0.
		text.setText(new String(new char[300]).replace('\0', 'x'));
		assertEquals(240, text.getText().length());
		assertEquals("0", ((TextView) write.findViewById(R.id.btn_num_dynamic)).getText().toString());
		text.setText("Hello from Tokyo");
		// a photo from the album
		GridView picked = (GridView) write.findViewById(R.id.grid_photo_wrietdynamic);
		// Tapping the grid's first cell shows a popup that offers album or camera; the album entry
		// opens AlbumActivity.
		picked.performItemClick(picked.getChildAt(0), 0, 0);
		PopupWindow choose = Shadows.shadowOf(write.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.writereview_photo_pw).performClick();
		Activity album = opened(write);
		assertEquals(AlbumActivity.class, album.getClass());
		GridView phone = (GridView) album.findViewById(com.yiyuans.app.yyygweex.R.id.gv_photo_album);
		phone.getChildAt(0).findViewById(com.yiyuans.app.yyygweex.R.id.toggle_button).performClick();
		album.findViewById(com.yiyuans.app.yyygweex.R.id.btn_ok_album).performClick();
		// The album's own result code and intent are handed to the writer by hand, as the camera
		// and settings results are below.
		Shadows.shadowOf(write).receiveResult(album.getIntent(), Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
		// The adapter's entries are counted, not the child views. The count ends at 3 after both
		// photos, while the server later holds 2 images, so the grid carries one entry besides the
		// photos.
		StandIn.waitFor(() -> picked.getAdapter().getCount() == 2);
		// a photo from the camera
		picked.performItemClick(picked.getChildAt(1), 1, 1);
		Shadows.shadowOf(write.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.writereview_camera_pw).performClick();
		Intent camera = startedForResult(write);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries both the bitmap under "data" and a content URI ending in "1", which
		// PhonePhotos resolves to photos[1].
		Intent shot = new Intent().putExtra("data", BitmapFactory.decodeFile(photos[1].getPath()))
				.setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
		Shadows.shadowOf(write).receiveResult(camera, Activity.RESULT_OK, shot);
		StandIn.waitFor(() -> picked.getAdapter().getCount() == 3);
		// the place: GPS is off, the settings screen turns it on
		write.findViewById(R.id.settingpostion_switchbutton_writefeeds).performClick();
		// With GPS off, the switch shows a dialog whose positive button starts the settings screen
		// for a result.
		AlertDialog gpsOff = (AlertDialog) ShadowDialog.getLatestDialog();
		gpsOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = startedForResult(write);
		// The provider is enabled before the settings result comes back as RESULT_CANCELED, so the
		// screen is expected to check GPS again rather than rely on the result code.
		Shadows.shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Shadows.shadowOf(write).receiveResult(settings, Activity.RESULT_CANCELED, null);
		Location tokyo = new Location(LocationManager.GPS_PROVIDER);
		tokyo.setLatitude(35.6);
		tokyo.setLongitude(139.8);
		Shadows.shadowOf(gps).simulateLocation(tokyo);
		// The simulated fix at 35.6, 139.8 must become this label before posting, and the server
		// later stores the same string as the feed's location.
		StandIn.waitFor(() -> "Japan Tokyo".equals(((TextView) write.findViewById(R.id.txt_position_writefeeds)).getText().toString()));
		// posted, it shows first in the list
		write.findViewById(R.id.btn_top_right).performClick();
		// Posting finishes the writer; its result is then handed to the feeds tab, which must show
		// the new text.
		StandIn.waitFor(() -> write.isFinishing());
		Shadows.shadowOf(feeds).receiveResult(write.getIntent(),
				Shadows.shadowOf(write).getResultCode(), Shadows.shadowOf(write).getResultIntent());
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Hello from Tokyo"));
		// The first entry of the user's own feed list is taken as the newest post.
		JsonObject feed = request(quin, "/api/feeds/list", "user_id", quin.get("id").getAsString())
				.getAsJsonArray("feeds").get(0).getAsJsonObject();
		assertEquals("Hello from Tokyo", feed.get("content").getAsString());
		assertEquals("Japan Tokyo", feed.get("location").getAsString());
		assertEquals(2, feed.getAsJsonArray("feed_images").size());
		URL first = new URL(feed.getAsJsonArray("feed_images").get(0).getAsJsonObject().get("small_url").getAsString());
		// The first image's small URL must serve exactly photos[0]'s bytes, that is, the album
		// pick rather than the camera shot.
		assertArrayEquals(Files.readAllBytes(photos[0].toPath()), first.openStream().readAllBytes());
	}

	@Test
	public void addPhotoAndBackWithNothingFocused() throws Exception {
		account("wri@example.com", "Wri");
		Activity feeds = tab("wri@example.com", "1");
		feeds.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Activity write = opened(feeds);
		GridView picked = (GridView) write.findViewById(R.id.grid_photo_wrietdynamic);
		picked.performItemClick(picked.getChildAt(0), 0, 0);
		// Only the chooser popup has been opened and no view has been given focus. A volume key is
		// not consumed by the writer, and the top-left button then finishes the screen.
		assertFalse(write.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		write.findViewById(R.id.btn_top_left).performClick();
		assertTrue(write.isFinishing());
	}
}
