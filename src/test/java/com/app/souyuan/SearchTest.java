/*
 * One case loads the search tab against 64 other accounts and one ad placed on StandIn's server.
 * It checks the ad's place and link and pages to the end. It then picks four criteria through the
 * filter's wheel dialogs and checks that only the one matching account comes back, with the ad.
 * Finally it destroys the screen and checks that a later profile-visit notice leaves its dot
 * alone. pick and waitForRows wrap the wheel dialogs and the list polling.
 */
package com.app.souyuan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.msg.MsgPush;
import com.app.yuanfen.GreetTest;
import com.app.yuanfen.OnlineTest;
import com.example.souyuanwidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.SouyuanActivity;
import com.galbeto.main.activity.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The search tab: every other account page by page with the server's ad placed among them, then
 * the criteria picked from the server's options narrow the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class SearchTest {

	@Test
	public void searchByCriteria() throws Exception {
		// Birthdays are built from the current year, so the ages stay 30 and 20 whatever year the
		// test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Only Ann matches all four criteria picked below: Bob differs by sex, Cat by age (20,
		// outside 26-35), and Dee by country and language.
		String[][] profiles = {{"nickname", "Ann", "sex", "0", "birthday", (year - 30) + "-01-01", "country_id", "2", "language", "zh"},
				{"nickname", "Bob", "sex", "1", "birthday", (year - 30) + "-01-01", "country_id", "2", "language", "zh"},
				{"nickname", "Cat", "sex", "0", "birthday", (year - 20) + "-01-01", "country_id", "2", "language", "zh"},
				{"nickname", "Dee", "sex", "0", "birthday", (year - 30) + "-01-01", "country_id", "1", "language", "en"}};
		for (int i = 0; i < profiles.length; i++) {
			// Each update is sent as the account just made, so every profile is changed by its own
			// owner.
			StandIn.request(StandIn.server().createAccount("s" + i + "@example.com", "pw", "S" + i, 0), "/api/users/update", profiles[i]);
		}
		for (int i = 0; i < 60; i++) {
			StandIn.server().createAccount("x" + i + "@example.com", "pw", "X" + i, 1);
		}
		StandIn.server().discovery.addAd(2, 1, 2, "/m/promo", "/uploads/promo.png");
		Activity online = OnlineTest.onlineTab("seeker@example.com", "Sam");
		ActivityController<SouyuanActivity> controller = Robolectric.buildActivity(SouyuanActivity.class, new Intent(online, SouyuanActivity.class)).setup();
		final Activity search = controller.get();
		final PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.prl_souyuan);
		final ListView list = pull.getListView();
		// 61 rows are the first page, with the ad placed among the users.
		waitForRows(list, 61);
		// The ad sits one row below the first user row, counted after the list's headers.
		assertEquals(UserSimpleB.SearchInfoType.ADV, ((UserSimpleB) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).infoType);
		GreetTest.row(list, 1).findViewById(R.id.iv_ad).performClick();
		Intent web = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// 65 rows are all 64 other accounts plus the one ad, so the next pull finds nothing and
		// gives the no-data toast.
		waitForRows(list, 65);
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.getString(R.string.souyuan_no_data).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		search.findViewById(R.id.btn_top_left_search).performClick();
		// The criteria's options come from the server, so the sex wheel is opened and dismissed
		// until it lists items.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the options have arrived once a criterion's wheel lists them
				search.findViewById(R.id.lin_search_sex).performClick();
				Dialog dialog = ShadowDialog.getLatestDialog();
				boolean listed = ((ViewGroup) dialog.findViewById(R.id.wheelview_select)).getChildCount() > 0;
				dialog.dismiss();
				return listed;
			}
		});
		pick(search, R.id.lin_search_sex, 0);
		pick(search, R.id.lin_search_age, 1);
		pick(search, R.id.lin_search_country, 1);
		pick(search, R.id.lin_search_language, 1);
		// Index 0 on the sex wheel gave "Woman" and index 1 on the others gave "26-35", "China"
		// and "Chinese"; the request checks below show the values these send.
		assertEquals("Woman", ((TextView) search.findViewById(R.id.txt_search_sex)).getText().toString());
		assertEquals("26-35", ((TextView) search.findViewById(R.id.txt_search_age)).getText().toString());
		assertEquals("China", ((TextView) search.findViewById(R.id.txt_search_country)).getText().toString());
		assertEquals("Chinese", ((TextView) search.findViewById(R.id.txt_search_language)).getText().toString());
		search.findViewById(R.id.btn_right_top_ok).performClick();
		waitForRows(list, 2); // Ann and the ad after her
		assertEquals("Ann", ((TextView) GreetTest.row(list, 0).findViewById(R.id.txt_souyuan_name)).getText().toString());
		Map<String, String> sent = StandIn.server().lastRequest.get("/api/users/search");
		assertEquals("0", sent.get("sex"));
		assertEquals("26-35", sent.get("age_range"));
		assertEquals("2", sent.get("country_id"));
		assertEquals("zh", sent.get("language"));

		// closed, the screen takes no more notices: a synced visit to Sam's profile leaves its dot alone
		controller.pause().stop().destroy();
		StandIn.request(StandIn.server().createAccount("v@example.com", "pw", "V", 0), "/api/users/profile",
				"id", RuntimeData.getInstance().getSelfData().getUid());
		MsgPush.Instance().syncChatMsg(); // as a login does
		// One stored notify message means the sync has taken in the visit.
		StandIn.waitFor(() -> DaoManagerUser.Instance().getNotifyMsg().size() == 1);
		// The destroyed screen must not have turned its dot on for that notice.
		assertEquals(View.GONE, search.findViewById(R.id.view_notif_tip).getVisibility());
	}

	/** Opens a criterion's wheel, taps the item at index (the wheel starts on item 1) and confirms. */
	private static void pick(Activity search, int criterion, int index) throws Exception {
		// Each tap opens a fresh dialog, which getLatestDialog picks up.
		search.findViewById(criterion).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup wheel = (ViewGroup) dialog.findViewById(R.id.wheelview_select);
		// A tap on the wheel's child view chooses that item before OK confirms it.
		wheel.getChildAt(index).performClick();
		dialog.findViewById(R.id.btn_ok_dialog).performClick();
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts rows without the headers; more than one child means rows have been laid
				// out and can be read.
				return list.getCount() - list.getHeaderViewsCount() == count && list.getChildCount() > 1;
			}
		});
	}
}
