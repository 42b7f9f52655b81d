/*
 * Exercises the blacklist, unblocking and the report form against the fake server. Blocks are put
 * straight into the server's blocks map, which maps a blocker's id to an ordered set of blocked
 * ids. The tests then check what the app shows: feeds and friends left out, the blacklist rows,
 * and the server state after an unblock or a report. The FeedsTest helpers make accounts, follows
 * and requests, and read server fields.
 */
package com.app.blacklist;

import static com.app.userfeeds.widget.FeedsTest.account;
import static com.app.userfeeds.widget.FeedsTest.field;
import static com.app.userfeeds.widget.FeedsTest.follow;
import static com.app.userfeeds.widget.FeedsTest.list;
import static com.app.userfeeds.widget.FeedsTest.pull;
import static com.app.userfeeds.widget.FeedsTest.row;
import static com.app.userfeeds.widget.FeedsTest.tab;
import static com.galbeto.main.StandIn.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.model.form.UIDForm;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BlackListActivity;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.UserReportActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The blacklist from the settings, unblocking, what a block keeps away; reporting a user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class, qualifiers = "h2000dp")
public class BlackListAndReportTest {

	/** Logs in and opens the blacklist from the me tab's settings, once the tab shows the name. */
	private static Activity blackList(String loginName, String name) throws Exception {
		// The me tab is tab "4". Waiting for the name makes sure the profile has loaded before the
		// settings item is clicked.
		Activity me = tab(loginName, "4");
		StandIn.waitFor(() -> StandIn.texts(me).contains(name));
		me.findViewById(com.yuanfen.user.R.id.layout_setting_item).performClick();
		Activity settings = StandIn.next(me);
		// In settings, the black row opens the blacklist, and StandIn.next returns it as the built
		// screen.
		settings.findViewById(com.yuanfen.usersettingwidget.R.id.setting_layout_black).performClick();
		return StandIn.next(settings);
	}

	/** a blocks b, as the profile's block button does (another area's endpoint) */
	static void block(JsonObject a, JsonObject b) throws Exception {
		Map<String, Set<String>> blocks = field(StandIn.server(), "blocks");
		// The LinkedHashSet keeps blocks in insertion order; the list-order check in the test
		// below depends on that.
		blocks.computeIfAbsent(a.get("id").getAsString(), k -> new LinkedHashSet<String>()).add(b.get("id").getAsString());
	}

	@Test
	public void blackListAndUnblock() throws Exception {
		JsonObject abe = account("abe@example.com", "Abe");
		JsonObject bo = account("bo@example.com", "Bo");
		JsonObject cy = account("cy@example.com", "Cy");
		request(bo, "/api/feeds/create", "content", "Bo's feed");
		request(cy, "/api/feeds/create", "content", "Cy's feed");
		request(account("gil@example.com", "Gil"), "/api/feeds/create", "content", "Gil's feed");
		follow(bo, abe);
		follow(abe, bo);
		// Abe blocks Bo and then Cy, while Abe and Bo follow each other.
		block(abe, bo);
		block(abe, cy);
		// what Bo does no longer reaches Abe, while Bo still sees Abe
		Activity feeds = tab("abe@example.com", "1");
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Gil's feed"));
		assertTrue(!StandIn.texts(feeds).contains("Bo's feed"));
		assertEquals(0, request(abe, "/api/followers/friends").getAsJsonArray("users").size());
		assertEquals(1, request(bo, "/api/followers/friends").getAsJsonArray("users").size());
		// the blacklist, from the me tab's settings
		Activity black = blackList("abe@example.com", "Abe");
		assertEquals(BlackListActivity.class, black.getClass());
		ListView rows = ((PullToRefreshListView) black.findViewById(R.id.listview_blacklist)).getListView();
		// Three rows: the list's header at position 0 and the two blocked users.
		StandIn.waitFor(() -> rows.getCount() == 3);
		// Cy, blocked later, is listed above Bo.
		assertTrue(StandIn.texts(black).indexOf("Cy") < StandIn.texts(black).indexOf("Bo"));
		// Tapping a row opens that user's profile, with the user id in the "param" extra as a
		// UIDForm.
		row(rows, 1).performClick();
		Intent profile = Shadows.shadowOf(black).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(cy.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// unblocked, Bo leaves the list and reaches Abe again
		row(rows, 2).findViewById(R.id.img_greet_black).performClick();
		StandIn.waitFor(() -> rows.getCount() == 2);
		assertTrue(!StandIn.texts(black).contains("Bo"));
		Map<String, Set<String>> blocks = field(StandIn.server(), "blocks");
		assertTrue(!blocks.get(abe.get("id").getAsString()).contains(bo.get("id").getAsString()));
		// A pull on the feeds list reloads it: Bo's feed comes back while Cy's stays hidden.
		pull((PullToRefreshBase<?>) feeds.findViewById(com.example.usersfeedswidget.R.id.prl_feeds), false);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Bo's feed"));
		assertTrue(!StandIn.texts(feeds).contains("Cy's feed"));
		// nobody blocked
		account("dee@example.com", "Dee");
		Activity empty = blackList("dee@example.com", "Dee");
		// With no one blocked, the list shows its error background instead of rows.
		StandIn.waitFor(() -> empty.findViewById(R.id.iv_error_bg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void unblockTwoBeforeTheFirstAnswer() throws Exception {
		JsonObject ann = account("una@example.com", "Ann");
		JsonObject bo = account("ubo@example.com", "Bo");
		JsonObject cy = account("ucy@example.com", "Cy");
		JsonObject di = account("udi@example.com", "Di");
		block(ann, bo);
		block(ann, cy);
		block(ann, di);
		Activity black = blackList("una@example.com", "Ann");
		ListView rows = ((PullToRefreshListView) black.findViewById(R.id.listview_blacklist)).getListView();
		// Four rows: the header, then Di, Cy and Bo, newest block first.
		StandIn.waitFor(() -> rows.getCount() == 4);
		// Both buttons are looked up before any click, because once an unblock is answered the
		// rows shift and row 3 no longer exists.
		View first = row(rows, 1).findViewById(R.id.img_greet_black);
		View last = row(rows, 3).findViewById(R.id.img_greet_black);
		// both unblocks are sent before either answer is handled
		first.performClick();
		last.performClick();
		Map<String, Set<String>> blocks = field(StandIn.server(), "blocks");
		// Ann's set falls to one entry, Cy, only once both requests are handled; the list then
		// shows just the header and Cy.
		StandIn.waitFor(() -> blocks.get(ann.get("id").getAsString()).size() == 1);
		StandIn.waitFor(() -> rows.getCount() == 2);
		assertTrue(StandIn.texts(black).contains("Cy"));
		assertTrue(!StandIn.texts(black).contains("Bo") && !StandIn.texts(black).contains("Di"));
	}

	@Test
	public void reportAUser() throws Exception {
		account("eli@example.com", "Eli");
		JsonObject fay = account("fay@example.com", "Fay");
		String feedId = request(fay, "/api/feeds/create", "content", "Fay's feed").get("id").getAsString();
		Activity feeds = tab("eli@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Fay's feed"));
		// Row 1 is Fay's feed. Its report icon opens a popup whose report button starts the report
		// screen.
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.iv_reportpw_feed).performClick();
		Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.example.usersfeedswidget.R.id.btn_feeds_report).performClick();
		// The report screen is built from the intent the feeds screen started.
		Activity report = Robolectric.buildActivity(UserReportActivity.class, Shadows.shadowOf(feeds).getNextStartedActivity()).setup().get();
		// the reasons are asked for; no box checked gives its message, and nothing is sent
		StandIn.waitFor(() -> StandIn.server().lastRequest.containsKey("/api/users/complain_reasons"));
		assertEquals("1", StandIn.server().lastRequest.get("/api/users/complain_reasons").get("type"));
		report.findViewById(com.app.userreportwidget.R.id.btn_report).performClick();
		assertEquals("Please choose a reason for the report", ShadowToast.getTextOfLatestToast());
		assertTrue(!report.isFinishing());
		// the boxes carry the server's reasons; two checked are sent with the feed and kept
		CheckBox first = (CheckBox) report.findViewById(com.app.userreportwidget.R.id.report_checkBox1);
		CheckBox third = (CheckBox) report.findViewById(com.app.userreportwidget.R.id.report_checkBox3);
		// The box labels arrive with the reasons, so the test waits for the first label before
		// checking boxes.
		StandIn.waitFor(() -> "Fake profile".equals(first.getText().toString()));
		assertEquals("Spam or ads", third.getText().toString());
		first.setChecked(true);
		third.setChecked(true);
		// Boxes 1 and 3 are sent as their numbers joined by a comma, "1,3".
		report.findViewById(com.app.userreportwidget.R.id.btn_report).performClick();
		StandIn.waitFor(() -> "Thank you, we will look into it".equals(ShadowToast.getTextOfLatestToast()));
		// A report that was sent closes the screen.
		assertTrue(report.isFinishing());
		// The server's feed part holds the complaints. Exactly one is stored, naming Fay as
		// user_id together with her feed.
		List<Map<String, String>> kept = field(field(StandIn.server(), "feed"), "complaints");
		assertEquals(1, kept.size());
		assertEquals(fay.get("id").getAsString(), kept.get(0).get("user_id"));
		assertEquals("1,3", kept.get(0).get("type"));
		assertEquals(feedId, kept.get(0).get("feed_id"));
	}
}
