/*
 * Drives the photo pick for a feed post from start to finish under Robolectric. A content provider
 * registered under the media store authority stands in for the phone's pictures. The write-feed
 * screen opens the album through its add cell and menu, and the album's picks come back to it as
 * an activity result. A preview in the gallery removes one pick, and the album opened again must
 * show the remaining picks as chosen. Each screen's result is handed back by hand with
 * receiveResult, and the main looper is then idled so the pick grid takes it.
 */
package com.app.album;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.login.LoginScreenTest;
import com.app.selectphoto.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.AlbumActivity;
import com.galbeto.main.activity.GalleryActivity;
import com.galbeto.main.activity.UserWriteFeedsActivity;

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

/**
 * Picking phone photos for a feed post: the album screen lists the phone's pictures, takes at most
 * nine of at least 300 px a side, previews the picks and hands them back to the write-feed screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AlbumPickTest {

	/** The phone's media store, as the album screen queries it: ten pictures, the last one too small. */
	public static class Phone extends ContentProvider {
		/**
		 * Answers every query with eleven rows and writes a PNG into the cache for each one: ten
		 * of 400 x 400, and the last, index 10, of 200 x 200. The album must refuse that last one
		 * as too small. The files are rewritten on each query, so a reopened album finds the same
		 * paths.
		 */
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			for (int i = 0; i < 11; i++) {
				File f = new File(getContext().getCacheDir(), "phone" + i + ".png");
				int side = i == 10 ? 200 : 400;
				try {
					Bitmap bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
					FileOutputStream out = new FileOutputStream(f);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// addRow takes one value per column of the projection, so the album's query has to
				// ask for exactly three columns; the file path goes in the first.
				c.addRow(new Object[] {f.getAbsolutePath(), "1", "Camera"});
			}
			return c;
		}

		/**
		 * Only query returns data; the other provider calls return null or zero.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickPreviewAndReturn() throws Exception {
		// The storage permission is granted before any screen is built, because the album reads
		// the phone's pictures.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// From here on, queries against MediaStore.AUTHORITY reach Phone, which is how the album
		// gets its eleven cells.
		Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
		Activity write = Robolectric.buildActivity(UserWriteFeedsActivity.class).setup().get();
		// the window gives its text field the focus, as a phone does when the screen opens
		Shadows.shadowOf(write).setCurrentFocus(write.findViewById(com.example.usersfeedswidget.R.id.edit_write_wrietdynamic));
		GridView picks = (GridView) write.findViewById(com.example.usersfeedswidget.R.id.grid_photo_wrietdynamic);

		ShadowActivity.IntentForResult open = openAlbum(write, picks);
		Activity album = Robolectric.buildActivity(AlbumActivity.class, open.intent).setup().get();
		GridView phone = (GridView) album.findViewById(R.id.gv_photo_album);
		assertEquals(11, phone.getChildCount());
		// Cell 10 holds the 200 px picture, below the 300 px floor, so it is refused with a toast.
		toggle(phone, 10);
		assertEquals(album.getString(com.app.login.R.string.txt_photo_small), ShadowToast.getTextOfLatestToast());
		// Cells 0 to 8 are the nine allowed picks.
		for (int i = 0; i < 9; i++) {
			toggle(phone, i);
		}
		// A tenth pick is refused, and the done button still counts 9 of 9.
		toggle(phone, 9);
		assertEquals(album.getString(com.app.login.R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
		Button done = (Button) album.findViewById(R.id.btn_ok_album);
		assertEquals(album.getString(com.app.login.R.string.txt_finish_feed) + "(9/9)", done.getText().toString());
		done.performClick();
		// The album's result reaches the write screen as its onActivityResult would get it. Idling
		// the looper afterwards lets the grid adapter take the picks.
		Shadows.shadowOf(write).receiveResult(open.intent, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Nine picks fill the grid with no add cell left, so the count is 9, not 10.
		assertEquals(9, picks.getAdapter().getCount());

		// Position 1 opens the preview on the second pick, so the title reads 2/9; deleting there
		// leaves 2/8.
		picks.performItemClick(picks.getChildAt(1), 1, 0);
		ShadowActivity.IntentForResult preview = Shadows.shadowOf(write).getNextStartedActivityForResult();
		Activity gallery = Robolectric.buildActivity(GalleryActivity.class, preview.intent).setup().get();
		TextView title = (TextView) gallery.findViewById(R.id.gallery_title);
		assertEquals("2/9", title.getText().toString());
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals("2/8", title.getText().toString());
		gallery.findViewById(R.id.gallery_back).performClick();
		// The gallery's result carries the picks that are left. Eight pictures plus the add cell
		// bring the count back to 9.
		Shadows.shadowOf(write).receiveResult(preview.intent, Activity.RESULT_OK, Shadows.shadowOf(gallery).getResultIntent());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, picks.getAdapter().getCount());

		// opened again, the album shows the eight still picked
		album = Robolectric.buildActivity(AlbumActivity.class, openAlbum(write, picks).intent).setup().get();
		phone = (GridView) album.findViewById(R.id.gv_photo_album);
		// Cell 1 was deleted in the preview and cell 9 was refused, so only those two of the first
		// ten lack the chosen mark. Cell 10, the small one, is not checked.
		for (int i = 0; i < 10; i++) {
			assertEquals(i != 1 && i != 9, phone.getChildAt(i).findViewById(R.id.choosedbt).getVisibility() == View.VISIBLE);
		}
		album.findViewById(R.id.btn_preview_album).performClick();
		assertEquals(GalleryActivity.class.getName(), LoginScreenTest.nextIntent(album).getComponent().getClassName());
	}

	/** Taps the add cell after the picks and the album button of the menu it opens. */
	private static ShadowActivity.IntentForResult openAlbum(Activity write, GridView picks) {
		// The add cell is the last cell of the pick grid: position 0 with no picks, position 8
		// with eight.
		int add = picks.getAdapter().getCount() - 1;
		picks.performItemClick(picks.getChildAt(add), add, 0);
		// The add cell opens a popup menu whose album entry starts the album for a result. That
		// request is returned so the caller can build the screen from it.
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(com.example.usersfeedswidget.R.id.writereview_photo_pw).performClick();
		return Shadows.shadowOf(write).getNextStartedActivityForResult();
	}

	private static void toggle(GridView grid, int position) {
		// Each cell's toggle button flips that picture's pick; the cell must already be laid out
		// as a child of the grid.
		grid.getChildAt(position).findViewById(R.id.toggle_button).performClick();
	}
}
