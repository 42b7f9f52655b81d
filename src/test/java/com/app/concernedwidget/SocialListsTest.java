/*
 * Walks the me tab's follower, following and viewer screens, and the friend list reached from the
 * messages tab, through Robolectric against StandIn.server(). Each test first seeds accounts,
 * follows, visits and VIP flags, partly by writing straight into the server's own collections.
 * Only then does it open a tab, since the lists load when their screens open. Screens are reached
 * by clicking an entry and taking the activity StandIn.next returns. Every check on loaded data
 * polls with StandIn.waitFor, because replies arrive off the main thread.
 */
package com.app.concernedwidget;

import static com.app.userfeeds.widget.FeedsTest.account;
import static com.app.userfeeds.widget.FeedsTest.field;
import static com.app.userfeeds.widget.FeedsTest.follow;
import static com.app.userfeeds.widget.FeedsTest.pull;
import static com.app.userfeeds.widget.FeedsTest.row;
import static com.app.userfeeds.widget.FeedsTest.tab;
import static com.galbeto.main.StandIn.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.galbeto.main.StandIn;
import com.app.model.dao.bean.ChatUserB;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.ConcernedActivity;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.FriendListActivity;
import com.galbeto.main.activity.LookedMeActivity;
import com.galbeto.main.activity.UserFavoriteActivity;
import com.galbeto.main.activity.WebActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The me tab's lists: who follows me, whom I follow, who viewed me; paging, empty states, hi and its message, the VIP page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class, qualifiers = "h2000dp")
public class SocialListsTest {

	/** The VIP membership a payment would give: only a test sets it, no payment completes. */
	static void vip(JsonObject who) throws Exception {
		// The users map is keyed by id string, so the account must exist first; for an unknown id
		// get returns null and addProperty throws a NullPointerException.
		Map<String, JsonObject> users = field(StandIn.server(), "users");
		users.get(who.get("id").getAsString()).addProperty("vip", true);
	}

	/** A visit to b's profile by a, as the profile screen records it (another area's endpoint). */
	static void visit(JsonObject a, JsonObject b) throws Exception {
		List<String[]> visits = field(StandIn.server(), "visits");
		// Each visit is three strings: the viewer's id, the viewed user's id and the time in
		// milliseconds. Appending here skips the profile endpoint, so screens see the visit only
		// when they next load.
		visits.add(new String[] {a.get("id").getAsString(), b.get("id").getAsString(), String.valueOf(System.currentTimeMillis())});
	}

	/** The me tab, its profile loaded, and the screen one of its entries opens. */
	static Activity fromMe(Activity me, int entry) throws Exception {
		// The click must come before StandIn.next, which returns the screen that the click
		// started.
		me.findViewById(entry).performClick();
		return StandIn.next(me);
	}

	static ListView list(Activity a, int id) {
		// The inner ListView's count includes the pull-to-refresh header row, which is why the
		// counts below are one above the number of users.
		return ((PullToRefreshListView) a.findViewById(id)).getListView();
	}

	/** Waits for the greet's success message on the screen, then forgets it. */
	static void waitForGreeted(Activity a) throws Exception {
		// The success text is compared with the latest toast. Resetting afterwards keeps the next
		// wait from passing on this old toast.
		StandIn.waitFor(() -> a.getString(com.app.login.R.string.app_great_success).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void aVipMembersLists() throws Exception {
		JsonObject sam = account("sam@example.com", "Sam");
		vip(sam);
		JsonObject first = null;
		// Eleven fans follow and visit Sam, one more than a first page of ten. first keeps Fan0,
		// the account made first.
		for (int i = 0; i < 11; i++) {
			JsonObject fan = account("fan" + i + "@sam.com", "Fan" + i);
			follow(fan, sam);
			visit(fan, sam);
			first = i == 0 ? fan : first;
		}
		JsonObject tom = account("tom@example.com", "Tom");
		follow(sam, tom);
		Activity me = tab("sam@example.com", "4");
		StandIn.waitFor(() -> StandIn.texts(me).contains("Sam"));
		// who follows me: ten, then the eleventh; hi from a row; a row opens the profile
		Activity fans = fromMe(me, com.yuanfen.user.R.id.lin_likemy_user);
		assertEquals(ConcernedActivity.class, fans.getClass());
		ListView rows = list(fans, com.yuanfen.concernedwidget.R.id.listview_concerned);
		// 11 is the header row plus the first ten fans.
		StandIn.waitFor(() -> rows.getCount() == 11);
		pull((PullToRefreshListView) fans.findViewById(com.yuanfen.concernedwidget.R.id.listview_concerned), true);
		// After the pull for more, 12 is the header plus all eleven fans. Fan0, made first, sits
		// last at index 11.
		StandIn.waitFor(() -> rows.getCount() == 12);
		assertTrue(StandIn.texts(fans).contains("Fan0"));
		View hi = row(rows, 11).findViewById(com.yuanfen.concernedwidget.R.id.img_greet_followe);
		hi.performClick();
		// The button's background switches to hi_click as soon as it is tapped, before the
		// server's reply.
		assertEquals(com.yuanfen.concernedwidget.R.drawable.hi_click, Shadows.shadowOf(hi.getBackground()).getCreatedFromResId());
		waitForGreeted(fans);
		// lastRequest maps a path to the parameters of its latest call, so this checks that the
		// greet went to Fan0.
		assertEquals(first.get("id").getAsString(), StandIn.server().lastRequest.get("/api/chats/ring").get("user_id"));
		row(rows, 11).performClick();
		// getNextStartedActivity removes the intent it returns. The profile screen receives a
		// UIDForm under "param".
		Intent profile = Shadows.shadowOf(fans).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(first.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// whom I follow
		Activity followed = fromMe(me, com.yuanfen.user.R.id.lin_mylike_user);
		assertEquals(UserFavoriteActivity.class, followed.getClass());
		StandIn.waitFor(() -> StandIn.texts(followed).contains("Tom"));
		ListView mine = list(followed, com.app.userfavorite.R.id.listview_concerned);
		// Row 1 is the first row after the header. Tom is the only user Sam follows.
		row(mine, 1).findViewById(com.app.userfavorite.R.id.img_greet_fav).performClick();
		waitForGreeted(followed);
		assertEquals(tom.get("id").getAsString(), StandIn.server().lastRequest.get("/api/chats/ring").get("user_id"));
		row(mine, 1).performClick();
		profile = Shadows.shadowOf(followed).getNextStartedActivity();
		assertEquals(tom.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// who viewed me: hi, and once greeted the button opens the visitor's profile
		Activity viewers = fromMe(me, com.yuanfen.user.R.id.lin_vistor_user);
		assertEquals(LookedMeActivity.class, viewers.getClass());
		ListView seen = list(viewers, com.app.lookedmewidget.R.id.prl_lookme);
		StandIn.waitFor(() -> seen.getCount() == 11);
		pull((PullToRefreshListView) viewers.findViewById(com.app.lookedmewidget.R.id.prl_lookme), true);
		StandIn.waitFor(() -> StandIn.texts(viewers).contains("Fan0"));
		// The same button greets on its first tap; once greeted, its second tap opens the
		// visitor's profile.
		View hello = row(seen, 1).findViewById(com.app.lookedmewidget.R.id.img_lookd_great);
		hello.performClick();
		waitForGreeted(viewers);
		hello.performClick();
		profile = Shadows.shadowOf(viewers).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		// The id is only checked to begin with "10", so any of the eleven fans passes.
		assertTrue(((UIDForm) profile.getSerializableExtra("param")).getUid().startsWith("10"));
	}

	@Test
	public void bNotVipOrNobody() throws Exception {
		// not a VIP member: a few faces and the way to the VIP page
		JsonObject una = account("una@example.com", "Una");
		JsonObject vic = account("vic@example.com", "Vic");
		follow(vic, una);
		visit(vic, una);
		Activity me = tab("una@example.com", "4");
		StandIn.waitFor(() -> StandIn.texts(me).contains("Una"));
		Activity fans = fromMe(me, com.yuanfen.user.R.id.lin_likemy_user);
		// Una is not VIP, so she gets a grid in place of the list. Vic is her one follower, hence
		// a count of 1.
		assertEquals(1, ((android.widget.GridView) fans.findViewById(com.yuanfen.concernedwidget.R.id.gridview_concerned)).getAdapter().getCount());
		fans.findViewById(com.yuanfen.concernedwidget.R.id.btn_join_vip).performClick();
		Intent page = Shadows.shadowOf(fans).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(((WebForm) page.getSerializableExtra("param")).getUrl().contains("/m/products?fee_type=vip"));
		Activity viewers = fromMe(me, com.yuanfen.user.R.id.lin_vistor_user);
		assertEquals(1, ((android.widget.GridView) viewers.findViewById(com.app.lookedmewidget.R.id.gridview_concerned)).getAdapter().getCount());
		viewers.findViewById(com.app.lookedmewidget.R.id.btn_join_vip).performClick();
		page = Shadows.shadowOf(viewers).getNextStartedActivity();
		assertTrue(((WebForm) page.getSerializableExtra("param")).getUrl().contains("/m/products?fee_type=vip"));
		// the lists' empty states
		Activity followed = fromMe(me, com.yuanfen.user.R.id.lin_mylike_user);
		// Una follows nobody, so the following screen shows its empty view.
		StandIn.waitFor(() -> followed.findViewById(com.app.userfavorite.R.id.rel_no_favorites).getVisibility() == View.VISIBLE);
		JsonObject wyn = account("wyn@example.com", "Wyn");
		// Wyn is VIP but has no fans or visitors, so the VIP list screens show their own empty
		// views rather than the grid.
		vip(wyn);
		Activity wynsMe = tab("wyn@example.com", "4");
		StandIn.waitFor(() -> StandIn.texts(wynsMe).contains("Wyn"));
		Activity noFans = fromMe(wynsMe, com.yuanfen.user.R.id.lin_likemy_user);
		StandIn.waitFor(() -> noFans.findViewById(com.yuanfen.concernedwidget.R.id.rel_no_concermes).getVisibility() == View.VISIBLE);
		Activity noViewers = fromMe(wynsMe, com.yuanfen.user.R.id.lin_vistor_user);
		StandIn.waitFor(() -> noViewers.findViewById(com.app.lookedmewidget.R.id.rel_no_lookmes).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cFriends() throws Exception {
		JsonObject xia = account("xia@example.com", "Xia");
		JsonObject yul = account("yul@example.com", "Yul");
		JsonObject ben = account("ben@example.com", "Ben");
		JsonObject zed = account("zed@example.com", "Zed");
		// Xia and each of Yul and Ben follow one another. Zed only follows Xia, so he is no friend
		// of hers.
		for (JsonObject friend : new JsonObject[] {yul, ben}) {
			follow(xia, friend);
			follow(friend, xia);
		}
		follow(zed, xia);
		// Yul's request is her latest activity, which puts her ahead of Ben and marks her online.
		request(yul, "/api/feeds/newest");
		Activity messages = tab("xia@example.com", "2");
		// On the messages tab, the top-right button opens the friend list.
		messages.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Activity friends = StandIn.next(messages);
		assertEquals(FriendListActivity.class, friends.getClass());
		ListView rows = list(friends, com.app.friendlist.R.id.prl_list);
		// friends only, the most lately active first, who is online marked
		StandIn.waitFor(() -> rows.getCount() == 4);
		List<String> texts = StandIn.texts(friends);
		assertTrue(texts.indexOf("Yul") < texts.indexOf("Ben"));
		assertTrue(!texts.contains("Zed"));
		// Yul and Ben take rows 2 and 3. Only Yul, who just made a request, shows the online
		// label.
		assertEquals(View.VISIBLE, row(rows, 2).findViewById(com.app.friendlist.R.id.txt_item_online).getVisibility());
		assertEquals(View.GONE, row(rows, 3).findViewById(com.app.friendlist.R.id.txt_item_online).getVisibility());
		// the age over the country, which is empty until the user sets one
		TextView info = (TextView) row(rows, 2).findViewById(com.app.friendlist.R.id.txt_item_info);
		// The info text is the age, a newline and then the country. Yul has no country set, so the
		// text ends right after the newline.
		assertEquals(yul.get("age").getAsInt() + "\n", info.getText().toString());
		row(rows, 2).findViewById(com.app.friendlist.R.id.iv_item_message).performClick();
		Intent chat = Shadows.shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Chat takes a ChatUserB rather than a UIDForm as its "param".
		assertEquals(yul.get("id").getAsString(), ((ChatUserB) chat.getSerializableExtra("param")).user_id);
		row(rows, 3).findViewById(com.app.friendlist.R.id.iv_item_avatar).performClick();
		Intent profile = Shadows.shadowOf(friends).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ben.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// no friends
		Activity zeds = tab("zed@example.com", "2");
		zeds.findViewById(com.app.login.R.id.btn_top_right).performClick();
		Activity none = StandIn.next(zeds);
		// Zed has no mutual follows, so the friend list shows its error background instead of
		// rows.
		StandIn.waitFor(() -> none.findViewById(com.app.friendlist.R.id.iv_error_bg).getVisibility() == View.VISIBLE);
	}
}
