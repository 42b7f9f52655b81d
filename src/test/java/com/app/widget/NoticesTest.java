/*
 * Sets up notices for one account by acting as other accounts on the server, then logs in and
 * checks how the app stores and shows them. The first test waits for the pushed notices to be kept
 * locally. It opens the bell's popup, checks its rows and where each leads, and clears them. It
 * then waits for the polled notices: a payment reminder opened as a dialog screen whose ok button
 * opens the product page, and a roll tip shown in a custom toast. The second test shows repeated
 * visits from one account collapse into a single row.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.dao.DaoManagerUser;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.DialogActivity;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.UserFeedDetailsActivity;
import com.galbeto.main.activity.WebActivity;
import com.google.gson.JsonObject;
import com.yuanfen.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Notices: visits, follows and likes that other accounts make, pushed by the server and kept on
 * the device, the bell's dot, its popup whose rows open the profile or the feed, and its clear
 * button; the polled notices: a roll tip shows, a failed payment opens its reminder, which shows
 * its texts and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class NoticesTest {

	@Test
	public void bellAndPolledNotices() throws Exception {
		AppServer server = StandIn.server();
		JsonObject annAccount = server.createAccount("ann@example.com", "pw123456", "Ann", 0);
		String ann = annAccount.get("id").getAsString();
		JsonObject bobAccount = server.createAccount("bob@example.com", "pw123456", "Bob", 1);
		String bob = bobAccount.get("id").getAsString();
		JsonObject cat = server.createAccount("cat@example.com", "pw123456", "Cat", 0);
		// what the others do on their phones: Bob views Ann's profile and follows her, Cat likes her feed
		StandIn.request(bobAccount, "/api/users/profile", "id", ann);
		StandIn.request(bobAccount, "/api/followers/follow", "user_id", ann);
		String feedId = StandIn.request(annAccount, "/api/feeds/create", "content", "Ann's feed").get("id").getAsString();
		StandIn.request(cat, "/api/feeds/like", "id", feedId);
		// Both polled notices expire an hour from now in epoch seconds, so they are still valid
		// whenever the app polls.
		long hour = System.currentTimeMillis() / 1000 + 3600;
		JsonObject tip = new JsonObject();
		tip.addProperty("title", "Dan joined today");
		tip.addProperty("expire_at", hour);
		// The notice carrying payment fields is the one that later opens the reminder; this plain
		// one shows as the roll tip.
		server.chat().notice(ann, tip);
		JsonObject failed = new JsonObject();
		failed.addProperty("payment_type", "card");
		failed.addProperty("title", "Payment failed");
		failed.addProperty("desc", "Try another way to pay");
		failed.addProperty("cancel", "Later");
		failed.addProperty("ok", "Pay now");
		failed.addProperty("url", "/m/products?fee_type=vip");
		failed.addProperty("expire_at", hour);
		server.chat().notice(ann, failed);

		final MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		// Three notices, one each for the view, the follow and the like, must be stored locally
		// before the tab opens, so the dot reflects all of them.
		StandIn.waitFor(() -> DaoManagerUser.Instance().getNotifyMsg().size() == 3);
		Activity me = StandIn.tab(main, "4");
		View dot = me.findViewById(R.id.view_notif_tip);
		assertEquals(View.VISIBLE, dot.getVisibility());

		me.findViewById(com.app.login.R.id.btn_top_left).performClick();
		// Opening the bell hides the dot at once, before any row is read.
		assertEquals(View.GONE, dot.getVisibility());
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(0xB0000000, ((ColorDrawable) popup.getBackground()).getColor());
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.list_tongzhi);
		assertEquals(3, rows.getAdapter().getCount());
		// Rows are newest first: the like, made last, is row 0 and the follow is row 1.
		assertEquals("Cat", text(rows, 0, R.id.txt_tongzhi_nickname));
		assertEquals("likes your post", text(rows, 0, R.id.txt_tongzhi_content));
		assertEquals("follows you", text(rows, 1, R.id.txt_tongzhi_content));
		// Clicked by position alone; row 0, the like, opens that feed, and row 1, the follow,
		// opens the follower's profile.
		rows.performItemClick(null, 0, 0);
		Intent feed = Shadows.shadowOf(me).getNextStartedActivity();
		assertEquals(UserFeedDetailsActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals(feedId, feed.getStringExtra("feed_id"));
		rows.performItemClick(null, 1, 1);
		Intent profile = Shadows.shadowOf(me).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob, ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// Two rows opened leave one of the three stored, so opening a row removes its notice.
		assertEquals(1, DaoManagerUser.Instance().getNotifyMsg().size());
		// The clear button empties the store and closes the popup.
		popup.getContentView().findViewById(R.id.btn_clean_notifys).performClick();
		assertTrue(DaoManagerUser.Instance().getNotifyMsg().isEmpty());
		assertTrue(!popup.isShowing());

		// the polled notices, asked for every half minute, the first after ten seconds
		final Intent[] dialog = new Intent[1];
		// The one-element array lets the lambda pass out the intent it polled; the reminder is
		// started from the main screen.
		StandIn.waitFor(() -> (dialog[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(DialogActivity.class.getName(), dialog[0].getComponent().getClassName());
		// The reminder is run from its intent so the texts sent in the notice can be read off its
		// views.
		Activity shown = Robolectric.buildActivity(DialogActivity.class, dialog[0]).setup().get();
		assertTrue(StandIn.texts(shown).contains("Payment failed"));
		assertTrue(StandIn.texts(shown).containsAll(java.util.Arrays.asList("Try another way to pay", "Later", "Pay now")));
		shown.findViewById(com.app.login.R.id.btn_pay_ok).performClick();
		assertTrue(shown.isFinishing());
		// The product page is started from the main screen, and its url is the notice's path on
		// the server followed by more query fields after the "&".
		Intent page = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(((WebForm) page.getSerializableExtra("param")).getUrl()
				.startsWith(server.url() + "/m/products?fee_type=vip&"));
		// The roll tip uses the app's own toast layout, so its text is read through toast() rather
		// than the plain toast text.
		StandIn.waitFor(() -> "Dan joined today".equals(toast()));
	}

	@Test
	public void repeatedNoticesShowOnce() throws Exception {
		AppServer server = StandIn.server();
		JsonObject annAccount = server.createAccount("ann2@example.com", "pw123456", "Ann", 0);
		String ann = annAccount.get("id").getAsString();
		JsonObject bobAccount = server.createAccount("bob2@example.com", "pw123456", "Bob", 1);
		JsonObject cat = server.createAccount("cat2@example.com", "pw123456", "Cat", 0);
		// Bob views Ann's profile twice, follows her, views it once more; Cat likes her feed
		StandIn.request(bobAccount, "/api/users/profile", "id", ann);
		StandIn.request(bobAccount, "/api/users/profile", "id", ann);
		StandIn.request(bobAccount, "/api/followers/follow", "user_id", ann);
		StandIn.request(bobAccount, "/api/users/profile", "id", ann);
		String feedId = StandIn.request(annAccount, "/api/feeds/create", "content", "Ann's feed").get("id").getAsString();
		StandIn.request(cat, "/api/feeds/like", "id", feedId);

		MainActivity main = StandIn.main("ann2@example.com", "pw123456");
		// Five are stored, three visits plus the follow and the like, before the popup merges
		// them.
		StandIn.waitFor(() -> DaoManagerUser.Instance().getNotifyMsg().size() == 5);
		Activity me = StandIn.tab(main, "4");
		me.findViewById(com.app.login.R.id.btn_top_left).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.list_tongzhi);
		// the newest of Bob's three visits stays, once
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("likes your post", text(rows, 0, R.id.txt_tongzhi_content));
		assertEquals("visited you", text(rows, 1, R.id.txt_tongzhi_content));
		assertEquals("follows you", text(rows, 2, R.id.txt_tongzhi_content));
	}

	/**
	 * Builds the row's view from the adapter rather than the list's children, so rows can be read
	 * without laying the list out.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when there is no toast or it has no custom view, so a wait on it keeps polling
	 * until the roll tip's view shows.
	 */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null || t.getView() == null ? null
				: ((TextView) t.getView().findViewById(com.app.login.R.id.txt_toast_message)).getText().toString();
	}
}
