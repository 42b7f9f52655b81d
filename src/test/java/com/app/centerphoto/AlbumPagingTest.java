/*
 * Checks that the own album loads in pages of thirty. Thirty-one photos are added through the
 * controller before the album opens, so the first load shows 30. Scrolling to the end and dragging
 * up on the pull-to-refresh frame loads the second page. Its one photo must be appended, giving 31
 * rather than replacing the 30.
 */
package com.app.centerphoto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.app.login.LoginScreenTest;
import com.example.usercenterphoto.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.CenterPhotoActivity;
import com.galbeto.main.activity.UserMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** One's own album past its first page of 30: a pull at the end adds the next page to the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AlbumPagingTest {

	@Test
	public void nextPageAddsToTheFirst() throws Exception {
		StandIn.server().createAccount("pia@example.com", "pw1111", "Pia", 0);
		LoginScreenTest.logIn("pia@example.com", "pw1111");
		for (int i = 1; i <= 31; i++) {
			AlbumTest.addPhoto("page" + i);
		}
		Activity me = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		me.findViewById(com.yuanfen.user.R.id.layout_userphoto_item).performClick();
		final Activity album = Robolectric.buildActivity(CenterPhotoActivity.class, LoginScreenTest.nextIntent(me)).setup().get();
		final GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.prl_listview)).getRefreshableView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 30;
			}
		});
		// Selecting position 29 scrolls to the last cell, and idling lets the grid lay out there,
		// so the drag counts as a pull from the end.
		grid.setSelection(29);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View frame = (View) grid.getParent();
		long t = SystemClock.uptimeMillis();
		// A finger down at y 400 and up at y 100 on the grid's parent makes a 300 px upward drag.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		// Any change from 30 means the page has come back; 31 shows it was added to the first
		// page.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() != 30;
			}
		});
		assertEquals(31, grid.getAdapter().getCount());
	}
}
