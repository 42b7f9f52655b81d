package com.app.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.example.onlinewidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.SouyuanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Saying hello from the online grid, the search list and a profile: a greet is kept for the day,
 * its heart disabled; a second one the same day is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class GreetTest {

	@Test
	public void greetFromGridSearchAndProfile() throws Exception {
		for (int i = 0; i < 5; i++) {
			StandIn.server().createAccount("g" + i + "@example.com", "pw", "G" + i, 0);
		}
		Activity online = OnlineTest.onlineTab("greeter@example.com", "Gus");
		final GridView grid = ((PullToRefreshGridView) online.findViewById(R.id.prg_widget_yuanfen)).getGridView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 5;
			}
		});
		String sent = online.getString(com.app.login.R.string.app_great_success);
		for (int i = 0; i < 3; i++) {
			View heart = grid.getChildAt(i).findViewById(R.id.img_yuanfen_heart_1);
			heart.performClick();
			assertFalse(heart.isEnabled());
			waitForToast(sent);
			ShadowToast.reset();
		}
		assertEquals(3, DaoManagerUser.Instance().getGreatsToady(RuntimeData.getInstance().getSelfData().id).size());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent toProfile = Shadows.shadowOf(online).getNextStartedActivity();

		// the search list: a greet already sent today is refused, a new one goes through
		Activity search = Robolectric.buildActivity(SouyuanActivity.class, new Intent(online, SouyuanActivity.class)).setup().get();
		final ListView list = ((PullToRefreshListView) search.findViewById(com.example.souyuanwidget.R.id.prl_souyuan)).getListView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getHeaderViewsCount() == 5;
			}
		});
		row(list, 0).findViewById(com.example.souyuanwidget.R.id.lin_greet_search).performClick();
		waitForToast("You already said hello today");
		row(list, 3).findViewById(com.example.souyuanwidget.R.id.lin_greet_search).performClick();
		waitForToast(sent);
		assertEquals("search", StandIn.server().lastRequest.get("/api/chats/ring").get("src"));

		// the profile: already greeted from the search list
		Activity profile = Robolectric.buildActivity(DetailsActivity.class, toProfile).setup().get();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.server().lastRequest.containsKey("/api/users/profile");
			}
		});
		ShadowToast.reset();
		profile.findViewById(com.example.detailswidget.R.id.linear_details_zhaohu).performClick();
		waitForToast("You already said hello today");

		// with the server gone, a greet from the search list says it failed
		StandIn.server().stop();
		row(list, 1).findViewById(com.example.souyuanwidget.R.id.lin_greet_search).performClick();
		waitForToast(online.getString(com.app.login.R.string.app_great_fail));
	}

	/** The row of the list's item i, below the pull-to-refresh row. */
	public static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static void waitForToast(final String text) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
