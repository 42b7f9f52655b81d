/*
 * Seeds 65 other accounts and an ad, logs in through onlineTab and checks how the online grid
 * pages. Pages hold 60 users: the first load shows 60, a pull-up asks for page 2 and brings the
 * total to 65, a further pull-up gets the no-data toast, and a pull-down asks for page 1 again and
 * drops back to 60. The test then checks a cell's text and confirms that a tap starts
 * DetailsActivity for the first account created. It also checks that tapping the ad starts
 * WebActivity and reports the click with the ad's id.
 */
package com.app.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.example.onlinewidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.WebActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The online tab: pages of the other accounts, pulled down to refresh and up for more, the ad
 * above them, and a tap that opens a profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class OnlineTest {

	@Test
	public void browseOnlineUsers() throws Exception {
		JsonObject first = null;
		for (int i = 0; i < 65; i++) {
			JsonObject account = StandIn.server().createAccount("on" + i + "@example.com", "pw", "On" + i, i % 2);
			// Keeps the first account created, which the grid is expected to list in its first
			// cell.
			first = first == null ? account : first;
		}
		JsonObject ad = StandIn.server().discovery.addAd(1, 0, 2, "/m/promo", "/uploads/promo.png");
		final Activity online = onlineTab("me@example.com", "Meg");
		final PullToRefreshGridView pull = (PullToRefreshGridView) online.findViewById(R.id.prg_widget_yuanfen);
		final GridView grid = pull.getGridView();
		waitFor(grid, 60);
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		waitFor(grid, 65);
		assertEquals("2", StandIn.server().lastRequest.get("/api/users/online_match_user").get("page"));
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return online.getString(R.string.txt_no_data).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Cleared so that, if the refresh never called the endpoint, the page lookup below returns
		// null instead of an older page number.
		StandIn.server().lastRequest.clear();
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(grid, 60);
		assertEquals("1", StandIn.server().lastRequest.get("/api/users/online_match_user").get("page"));

		// a cell reads the age and the country, which is empty until the user sets one
		TextView info = (TextView) grid.getChildAt(0).findViewById(R.id.txt_info_1);
		assertEquals(first.get("age").getAsInt() + " • ", info.getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent profile = Shadows.shadowOf(online).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries a UIDForm under "param" whose uid is the tapped account's id.
		assertEquals(first.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());

		// The ad is the first child of widget_ad, and it must be shown before it is tapped.
		View adView = ((ViewGroup) online.findViewById(com.yiyuans.app.yyygweex.R.id.widget_ad)).getChildAt(0);
		assertTrue(adView.isShown());
		adView.performClick();
		Intent web = Shadows.shadowOf(online).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.server().lastRequest.containsKey("/api/media/click");
			}
		});
		assertEquals(ad.get("id").getAsString(), StandIn.server().lastRequest.get("/api/media/click").get("id"));
	}

	/**
	 * Counts the adapter's entries rather than child views, because the grid only lays out the
	 * cells it can show.
	 */
	private static void waitFor(final GridView grid, final int count) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
	}

	/** Makes the account, logs in, skips the batch greet and opens the main screen's first tab. */
	public static Activity onlineTab(String login, String nickname) throws Exception {
		StandIn.server().createAccount(login, "pw123456", nickname, 1);
		final MainActivity main = StandIn.main(login, "pw123456");
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Returns only once the HOME ad has loaded, so callers find the ad above the grid
				// on the first tab.
				return ControllerFactory.getADController().getAD(ADB.ADPosition.HOME) != null;
			}
		});
		return StandIn.tab(main, "0");
	}

	/** Taps the one user in the online tab's grid, once she shows, to open her profile. */
	public static void tapOnlyUser(Activity online) throws Exception {
		final GridView grid = ((PullToRefreshGridView) online.findViewById(R.id.prg_widget_yuanfen)).getGridView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly one laid-out cell, so callers must have created just one other
				// account.
				return grid.getChildCount() == 1;
			}
		});
		grid.performItemClick(grid.getChildAt(0), 0, 0);
	}
}
