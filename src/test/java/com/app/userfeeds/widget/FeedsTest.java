/*
 * Cases on the feeds tab, the feed detail screen and the likers screen, run against StandIn's
 * server, whose private maps field reads and changes by reflection. Each case makes its accounts,
 * feeds, likes and comments with requests and opens a screen through tab or opened. It then drives
 * the views and polls with StandIn.waitFor until the list or a toast shows the result, often
 * checking the server with a further request. noFeeds empties the server's feeds, likes, comments
 * and ads before every case, so list counts start from what the case itself makes. The public
 * helpers are also used by other list tests.
 */
package com.app.userfeeds.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ListView;

import com.app.activity.PhotoActivity;
import com.app.feedslikelist.widget.FeedImageGridview;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.form.WebForm;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.FeedsLikeListActivity;
import com.galbeto.main.activity.MyFeedActivity;
import com.galbeto.main.activity.UserReportActivity;
import com.galbeto.main.activity.UsersFeedsActivity;
import com.galbeto.main.activity.WebActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;


/** The feeds tab: everyone's and friends' feeds, pages, ads; likes, comments, translation, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class, qualifiers = "h2000dp")
// browsing first: the app opens the browser from the context of the first case's Application
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedsTest {
	// helpers the other feed and social list tests use too


	/** Makes an account and returns its id and sid. */
	public static JsonObject account(String login, String nickname) {
		// All accounts share the password "pw123456", which tab relies on to log in.
		return StandIn.server().createAccount(login, "pw123456", nickname, 1);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// Walks from the object's class up through its superclasses to the first one that declares
		// the name, so inherited private fields are found too; the value is cast unchecked to
		// whatever type the caller assigns it to.
		Class<?> c = o.getClass();
		while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(x -> x.getName().equals(name))) {
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Records that a follows b, as the profile's follow button does. Not through /api/followers/follow:
	 * a request marks its sender active and online just then, which would change the friends list's
	 * order and online marks that SocialListsTest checks.
	 */
	public static void follow(JsonObject a, JsonObject b) throws Exception {
		// Writes straight into the server's follows map keyed by the follower's id; the
		// LinkedHashSet keeps follows in the order added and ignores a repeat.
		Map<String, Set<String>> follows = field(StandIn.server(), "follows");
		follows.computeIfAbsent(a.get("id").getAsString(), k -> new java.util.LinkedHashSet<String>()).add(b.get("id").getAsString());
	}

	/** Logs in and opens the main screen's tab, as its intent says. */
	public static Activity tab(String login, String tag) throws Exception {
		// Logs in with the shared password and opens the tab named by tag; the cases use "1" for
		// the feeds tab and "4" for the me tab.
		return StandIn.tab(StandIn.main(login, "pw123456"), tag);
	}

	/** A drag down at the list's top, or up at its end. */
	public static void pull(PullToRefreshBase<?> v, boolean up) throws Exception {
		// For a pull at the end, the list is first scrolled to its last item and laid out, so the
		// drag starts from the end.
		if (up) {
			((ListView) v.getRefreshableView()).setSelection(v.getRefreshableView().getCount() - 1);
			idle();
		}
		long t = SystemClock.uptimeMillis();
		// A down at y 400 and an up at y 10, 100 ms later, drag upward; with up false the same
		// points are swapped and the drag goes down from the top.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, up ? 400 : 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, up ? 10 : 400, 0));
	}

	public static void idle() {
		// Advances the main looper by 100 ms, running the layout and the posted work that a scroll
		// or click queues.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** The row at the list's position (the header is 0), scrolled into view. */
	public static View row(ListView list, int position) {
		// After setSelection and layout, the row is the child at its offset from the first visible
		// position; for example, position 12 with position 9 first visible is child 3.
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static ListView list(Activity a) {
		// The feed screens wrap a ListView in the pull-to-refresh widget; the cases count and read
		// rows through the inner list.
		return ((PullToRefreshListView) a.findViewById(com.example.usersfeedswidget.R.id.prl_feeds)).getListView();
	}

	/**
	 * Appends an ad record straight to the server's feed ad list. The test's own comments and
	 * clicks tie action types 2, 3 and 1 to the web screen, the browser and a download. Position
	 * indexes 1 to 3 show up at list positions 2 to 4.
	 */
	static JsonObject ad(String id, int actionType, int positionIndex) throws Exception {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", id);
		ad.addProperty("image", "");
		ad.addProperty("show_url", "/ads/" + id);
		ad.addProperty("action_type", actionType);
		ad.addProperty("position_index", positionIndex);
		List<JsonObject> ads = field(field(StandIn.server(), "feed"), "advertisings");
		ads.add(ad);
		return ad;
	}

	/** Each case starts with no feeds and no ads on the server. */
	@Before
	public void noFeeds() throws Exception {
		// Clears the three maps held in the server's feed object, then its ad list, so nothing
		// made in an earlier case counts here.
		for (String name : new String[] {"feeds", "likes", "comments"}) {
			((Map<?, ?>) field(field(StandIn.server(), "feed"), name)).clear();
		}
		((List<?>) field(field(StandIn.server(), "feed"), "advertisings")).clear();
	}

	@Test
	public void browseFeedsWithPagesAndAds() throws Exception {
		JsonObject ann = account("ann@example.com", "Ann");
		JsonObject bob = account("bob@example.com", "Bob");
		// Eleven feeds: the first page takes the newest ten, so feed 11 shows and feed 1 waits for
		// the next page.
		for (int i = 1; i <= 11; i++) {
			StandIn.request(bob, "/api/feeds/create", "content", "Bob's feed " + i);
		}
		ad("71", 2, 1);
		ad("72", 3, 2);
		ad("73", 1, 3);
		Activity feeds = tab("ann@example.com", "1");
		assertEquals(UsersFeedsActivity.class, feeds.getClass());
		PullToRefreshBase<?> prl = (PullToRefreshBase<?>) feeds.findViewById(com.example.usersfeedswidget.R.id.prl_feeds);
		ListView list = list(feeds);
		// the header, ten feeds and the three ads at their places
		StandIn.waitFor(() -> list.getAdapter().getCount() == 14);
		assertTrue(StandIn.texts(feeds).contains("Bob's feed 11"));
		// a new feed shows after a pull at the top; the next page after a pull at the end
		StandIn.request(bob, "/api/feeds/create", "content", "Bob's feed 12");
		pull(prl, false);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Bob's feed 12"));
		pull(prl, true);
		// 16 rows are the header, all twelve feeds and the three ads.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 16);
		pull(prl, true);
		// A further pull at the end finds no more feeds and gives the no-data toast.
		StandIn.waitFor(() -> feeds.getString(com.example.usersfeedswidget.R.string.souyuan_no_data).equals(ShadowToast.getTextOfLatestToast()));
		// the ads open as their action type says: the app's web screen, the browser, a download
		String sid = "?sid=" + RuntimeData.getInstance().getSelfData().getSid();
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		Intent web = Shadows.shadowOf(feeds).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(((WebForm) web.getSerializableExtra("param")).getUrl().startsWith(StandIn.server().url() + "/ads/71" + sid));
		row(list, 3).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		// The browser is started from the Application rather than the activity, so its intent is
		// taken from the Application's queue.
		Intent browser = Shadows.shadowOf(feeds.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StandIn.server().url() + "/ads/72" + sid, browser.getDataString());
		row(list, 4).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		TextView sure = (TextView) download.findViewById(com.yuanfen.base.R.id.txt_custom_right);
		assertEquals(feeds.getString(com.yuanfen.base.R.string.dialog_selector_sure), sure.getText().toString());
		// Confirming the download dialog makes the app request the ad's URL, which the server
		// records.
		sure.performClick();
		StandIn.waitFor(() -> StandIn.server().lastRequest.containsKey("/ads/73"));
		// friends' circle: only Cid follows Ann back
		JsonObject cid = account("cid@example.com", "Cid");
		StandIn.request(cid, "/api/feeds/create", "content", "Cid's feed");
		// Ann follows Bob and Cid, but only Cid follows back, so only Cid counts as a friend.
		follow(ann, bob);
		follow(ann, cid);
		follow(cid, ann);
		feeds.findViewById(com.example.usersfeedswidget.R.id.rb_pyq_usersfeeds).performClick();
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Cid's feed"));
		// Bob is followed one way only, so his feeds stay out of the friends' list.
		assertTrue(!StandIn.texts(feeds).contains("Bob's feed 12"));
	}

	@Test
	public void likeCommentTranslateAndDeleteInTheList() throws Exception {
		JsonObject dan = account("dan@example.com", "Dan");
		JsonObject eve = account("eve@example.com", "Eve");
		String feedId = StandIn.request(eve, "/api/feeds/create", "content", "Eve's feed").get("id").getAsString();
		// Ten other accounts like Eve's text feed before Dan opens the tab.
		for (int i = 0; i < 10; i++) {
			StandIn.request(account("fan" + i + "@example.com", "Fan" + i), "/api/feeds/like", "id", feedId);
		}
		Map<String, byte[]> uploads = field(StandIn.server(), "uploads");
		// The upload is put in the server's map directly, so the photo feed's URL has a file
		// behind it.
		uploads.put("p.png", new byte[] {1});
		// Made last, the photo feed with blank text is the newest and takes row 1; Eve's text feed
		// is row 2.
		StandIn.request(eve, "/api/feeds/create", "content", " ", "file0", StandIn.server().url() + "/uploads/p.png");
		Activity feeds = tab("dan@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Eve's feed"));
		// a photo without text: nothing to translate
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_translation).performClick();
		// A feed whose text is only a space has nothing to translate and gives the no-translation
		// toast.
		assertEquals(feeds.getString(com.example.usersfeedswidget.R.string.txt_notranceform_tip), ShadowToast.getTextOfLatestToast());
		// like: the eleventh liker shows first and the count appears; unlike takes both back
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_zan).performClick();
		// Dan's like makes eleven likers; the check below shows he is put first.
		StandIn.waitFor(() -> "11".equals(((TextView) row(list, 2).findViewById(com.example.usersfeedswidget.R.id.txt_zan_count)).getText().toString()));
		assertEquals(dan.get("id").getAsString(), ((FeedsB) list.getItemAtPosition(2)).like_users.get(0).id);
		// The liker grid holds 10 of the 11 likers.
		assertEquals(10, ((android.widget.GridView) row(list, 2).findViewById(com.example.usersfeedswidget.R.id.gv_usersfeeds_zan)).getAdapter().getCount());
		assertTrue(StandIn.request(dan, "/api/feeds/show", "id", feedId).get("is_like").getAsBoolean());
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_zan).performClick();
		// Unliking hides the count view, and the server's count goes back to 10.
		StandIn.waitFor(() -> row(list, 2).findViewById(com.example.usersfeedswidget.R.id.txt_zan_count).getVisibility() == View.GONE);
		assertEquals("10", StandIn.request(dan, "/api/feeds/show", "id", feedId).get("like_users_num").getAsString());
		// comment: an empty one gives its message, a written one shows under the feed
		EditText input = (EditText) feeds.findViewById(com.example.usersfeedswidget.R.id.edttxt_send_review);
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.txt_send_review).performClick();
		assertEquals(View.VISIBLE, feeds.findViewById(com.example.usersfeedswidget.R.id.lin_keyboard_input).getVisibility());
		input.setText("  ");
		// Text made only of spaces counts as empty, and the keyboard's send action gives the
		// empty-comment toast.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(feeds.getString(com.example.usersfeedswidget.R.string.txt_send_comment_null), ShadowToast.getTextOfLatestToast());
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_review).performClick();
		input.setText("Nice");
		feeds.findViewById(com.example.usersfeedswidget.R.id.btn_send_usersfeeds).performClick();
		// A comment shows as the name, a full-width colon, then the text.
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Dan：Nice"));
		assertEquals("1", StandIn.request(dan, "/api/feeds/show", "id", feedId).get("feed_comments_num").getAsString());
		// a long press on one's comment offers to translate it, then to delete it
		LinearLayout comments = (LinearLayout) row(list, 2).findViewById(com.example.usersfeedswidget.R.id.lin_context_comment);
		comments.getChildAt(0).performLongClick();
		Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.yuanfen.base.R.id.tv_fanyi).performClick();
		// Language position 2 tags the text "[en]"; position 1, used later, tags it "[zh-TW]".
		chooseLanguage(2);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Dan：[en] Nice"));
		comments = (LinearLayout) row(list, 2).findViewById(com.example.usersfeedswidget.R.id.lin_context_comment);
		comments.getChildAt(0).performLongClick();
		// A second long press opens the menu again; this time delete is chosen.
		PopupWindow menu = Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(com.yuanfen.base.R.id.tv_delete).performClick();
		StandIn.waitFor(() -> !StandIn.texts(feeds).contains("Dan：[en] Nice"));
		assertEquals("0", StandIn.request(dan, "/api/feeds/show", "id", feedId).get("feed_comments_num").getAsString());
		// a feed's text translated into the language chosen shows in its place
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_translation).performClick();
		chooseLanguage(1);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("[zh-TW] Eve's feed"));
		// The feed's own text is what goes to the translate request.
		assertEquals("Eve's feed", StandIn.server().lastRequest.get("/api/chats/translate").get("content"));
	}

	/** Picks the language at the position of the translation dialog's list. */
	static void chooseLanguage(int position) {
		ListView names = (ListView) ShadowDialog.getLatestDialog().findViewById(com.yuanfen.base.R.id.lv_select_language);
		names.performItemClick(names.getChildAt(position), position, position);
	}

	@Test
	public void whoLikedAFeed() throws Exception {
		JsonObject lea = account("lea@example.com", "Lea");
		String feedId = StandIn.request(lea, "/api/feeds/create", "content", "Lea's feed").get("id").getAsString();
		JsonObject first = account("liker0@example.com", "Liker0");
		// Liker0 likes first, so it is the oldest like and ends up last on the likers screen.
		StandIn.request(first, "/api/feeds/like", "id", feedId);
		for (int i = 1; i <= 11; i++) {
			StandIn.request(account("liker" + i + "@example.com", "Liker" + i), "/api/feeds/like", "id", feedId);
		}
		Activity feeds = tab("lea@example.com", "1");
		ListView list = list(feeds);
		// The count "12" on the feed row shows that every like has loaded.
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("12"));
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.txt_zan_count).performClick();
		Intent intent = Shadows.shadowOf(feeds).getNextStartedActivity();
		Activity likers = Robolectric.buildActivity(FeedsLikeListActivity.class, intent).setup().get();
		PullToRefreshBase<?> prl = (PullToRefreshBase<?>) likers.findViewById(com.example.usersfeedswidget.R.id.prl_feedslike);
		ListView rows = (ListView) prl.getRefreshableView();
		// the newest ten likers, then the first two after a pull at the end
		StandIn.waitFor(() -> rows.getCount() == 11);
		assertTrue(StandIn.texts(likers).contains("Liker11"));
		pull(prl, true);
		StandIn.waitFor(() -> rows.getCount() == 13);
		// Row 12 is the last of the twelve likers, Liker0, whose avatar opens their profile.
		row(rows, 12).findViewById(com.example.usersfeedswidget.R.id.img_userslike_avatar).performClick();
		Intent profile = Shadows.shadowOf(likers).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(first.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
	}

	@Test
	public void followBlockOrReportTheAuthor() throws Exception {
		JsonObject max = account("max@example.com", "Max");
		JsonObject ned = account("ned@example.com", "Ned");
		String feedId = StandIn.request(ned, "/api/feeds/create", "content", "Ned's feed").get("id").getAsString();
		Activity feeds = tab("max@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Ned's feed"));
		// follow, then block: the server keeps each, and its answer shows
		String[] kept = {"follows", "blocks"};
		String[] told = {"Followed", "Added to your blacklist"};
		int[] buttons = {com.example.usersfeedswidget.R.id.feeds_like_report, com.example.usersfeedswidget.R.id.feeds_notlook_report};
		// The same menu is used twice: index 0 follows and index 1 blocks. The server map and
		// toast for each come from the arrays at the same index.
		for (int i = 0; i < 2; i++) {
			row(list, 1).findViewById(com.example.usersfeedswidget.R.id.iv_reportpw_feed).performClick();
			PopupWindow menu = Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			menu.getContentView().findViewById(buttons[i]).performClick();
			// Choosing an item closes the menu before the request's answer comes.
			assertTrue(!menu.isShowing());
			String toast = told[i];
			StandIn.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			Map<String, Set<String>> relation = field(StandIn.server(), kept[i]);
			// The server's map for that relation lists Ned under Max's id.
			assertTrue(relation.get(max.get("id").getAsString()).contains(ned.get("id").getAsString()));
		}
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.iv_reportpw_feed).performClick();
		Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.example.usersfeedswidget.R.id.btn_feeds_report).performClick();
		Intent report = Shadows.shadowOf(feeds).getNextStartedActivity();
		assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
		// The report screen receives both the author's id and the feed's id.
		assertEquals(ned.get("id").getAsString(), ((UIDForm) report.getSerializableExtra("param")).getUid());
		assertEquals(feedId, ((UIDForm) report.getSerializableExtra("param")).getFeed_id());
		// the same menu on the feed's detail
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = opened(feeds);
		ListView comments = ((PullToRefreshListView) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails)).getListView();
		StandIn.waitFor(() -> StandIn.texts(detail).contains("Ned's feed"));
		// The detail has its own menu button on the feed row, row 1 after the header.
		row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.img_reportpw_feeddetaile).performClick();
		Shadows.shadowOf(feeds.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.example.usersfeedswidget.R.id.btn_feeds_report).performClick();
		report = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(feedId, ((UIDForm) report.getSerializableExtra("param")).getFeed_id());
	}

	@Test
	public void oneUsersFeeds() throws Exception {
		JsonObject oli = account("oli@example.com", "Oli");
		JsonObject pam = account("pam@example.com", "Pam");
		StandIn.request(oli, "/api/feeds/create", "content", "Oli's feed");
		StandIn.request(pam, "/api/feeds/create", "content", "Pam's feed");
		// the "me" tab's feed entry
		Activity me = tab("oli@example.com", "4");
		StandIn.waitFor(() -> StandIn.texts(me).contains("Oli"));
		me.findViewById(com.yuanfen.user.R.id.layout_userfeed_item).performClick();
		Activity mine = StandIn.next(me);
		assertEquals(MyFeedActivity.class, mine.getClass());
		StandIn.waitFor(() -> StandIn.texts(mine).contains("Oli's feed"));
		assertTrue(!StandIn.texts(mine).contains("Pam's feed"));
		// On one's own feeds screen the top view is hidden.
		assertEquals(View.GONE, mine.findViewById(com.example.usersfeedswidget.R.id.rel_userfeeds_topview).getVisibility());
	}

	/** The intent of the last screen started for a result. */
	public static Intent startedForResult(Activity from) {
		// Takes the next intent started for a result off the activity's queue, so a second call
		// sees the one after it.
		return Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Opens the last screen that the activity started for a result. */
	public static Activity opened(Activity from) throws Exception {
		Intent intent = startedForResult(from);
		// Builds the activity class named in the intent's component, so the screen the app chose
		// opens with its own intent and extras.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	public static boolean progressShows(Activity a) throws Exception {
		// Reads the activity's private proDialog; null means no progress dialog was ever made.
		android.app.ProgressDialog d = field(a, "proDialog");
		return d != null && d.isShowing();
	}

	@Test
	public void feedDetailWithPagedComments() throws Exception {
		JsonObject gus = account("gus@example.com", "Gus");
		JsonObject hal = account("hal@example.com", "Hal");
		JsonObject ivy = account("ivy@example.com", "Ivy");
		Map<String, byte[]> uploads = field(StandIn.server(), "uploads");
		// A byte stored under g.png gives the photo feed's URL a file to serve.
		uploads.put("g.png", new byte[] {1});
		String feedId = StandIn.request(gus, "/api/feeds/create", "content", "Gus's photo", "file0", StandIn.server().url() + "/uploads/g.png")
				.get("id").getAsString();
		for (int i = 1; i <= 11; i++) {
			// Eleven comments: the first page takes the newest ten, and Comment 1 waits for the
			// next.
			StandIn.request(hal, "/api/feed_comments/create", "feed_id", feedId, "content", "Comment " + i);
		}
		Activity feeds = tab("ivy@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Gus's photo"));
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = opened(feeds);
		ListView comments = ((PullToRefreshListView) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails)).getListView();
		// the feed, then the newest ten comments; the eleventh after a pull at the end
		StandIn.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 12);
		assertTrue(StandIn.texts(detail).contains("Hal：Comment 11"));
		pull((PullToRefreshBase<?>) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails), true);
		StandIn.waitFor(() -> comments.getAdapter().getCount() == 13);
		// The pull at the end brings the oldest comment, the 13th entry.
		assertTrue(StandIn.texts(detail).contains("Hal：Comment 1"));
		pull((PullToRefreshBase<?>) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails), true);
		StandIn.waitFor(() -> detail.getString(com.example.usersfeedswidget.R.string.souyuan_no_data).equals(ShadowToast.getTextOfLatestToast()));
		// A pull that finds nothing more must still leave no progress dialog showing.
		assertTrue(!progressShows(detail));
		// like and unlike here too
		View top = row(comments, 1);
		top.findViewById(com.example.usersfeedswidget.R.id.btn_feeddetails_zan).performClick();
		StandIn.waitFor(() -> row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.lin_zan_feeddetails).getVisibility() == View.VISIBLE);
		assertEquals("1", StandIn.request(ivy, "/api/feeds/show", "id", feedId).get("like_users_num").getAsString());
		row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.btn_feeddetails_zan).performClick();
		StandIn.waitFor(() -> row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.lin_zan_feeddetails).getVisibility() == View.GONE);
		assertEquals("0", StandIn.request(ivy, "/api/feeds/show", "id", feedId).get("like_users_num").getAsString());
		// a comment written here shows first
		row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.btn_feeddetails_review).performClick();
		((EditText) detail.findViewById(com.example.usersfeedswidget.R.id.edttxt_send_feedsdetails)).setText("Lovely");
		detail.findViewById(com.example.usersfeedswidget.R.id.btn_send_feedsdetails).performClick();
		StandIn.waitFor(() -> StandIn.texts(detail).contains("Ivy：Lovely"));
		// Hal's eleven comments plus Ivy's make 12 on the server.
		assertEquals("12", StandIn.request(ivy, "/api/feeds/show", "id", feedId).get("feed_comments_num").getAsString());
		// the photo full screen; the author's and a commenter's names open their profiles
		FeedImageGridview photos = (FeedImageGridview) row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.gv_feeddetails_feedimg);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent photo = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		// The full-screen photo screen gets the uploaded image's URL as its big URL.
		assertEquals(StandIn.server().url() + "/uploads/g.png", ((PhotoForm) photo.getSerializableExtra("param")).getAlbums().get(0).getBig_url());
		row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.txt_feeddetails_name).performClick();
		Intent profile = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(gus.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
		// Row 2 is Ivy's new comment, so row 3 is Hal's newest; the clickable span at the start of
		// the line, on his name, opens Hal's profile.
		TextView line = (TextView) row(comments, 3).findViewById(com.example.usersfeedswidget.R.id.txt_context_commentlist);
		((Spanned) line.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(line);
		profile = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(hal.get("id").getAsString(), ((UIDForm) profile.getSerializableExtra("param")).getUid());
	}

	@Test
	public void deleteOwnFeedsFromTheListAndTheDetail() throws Exception {
		JsonObject jay = account("jay@example.com", "Jay");
		JsonObject kim = account("kim@example.com", "Kim");
		StandIn.request(kim, "/api/feeds/create", "content", "Kim's feed");
		String a = StandIn.request(jay, "/api/feeds/create", "content", "Jay A").get("id").getAsString();
		String b = StandIn.request(jay, "/api/feeds/create", "content", "Jay B").get("id").getAsString();
		String c = StandIn.request(jay, "/api/feeds/create", "content", "Jay C").get("id").getAsString();
		// Feed B gets one comment and feed A eleven, so A's detail has a second page and B's has
		// none.
		StandIn.request(kim, "/api/feed_comments/create", "feed_id", b, "content", "Hi B");
		for (int i = 1; i <= 11; i++) {
			StandIn.request(kim, "/api/feed_comments/create", "feed_id", a, "content", "Hi A" + i);
		}
		Activity feeds = tab("jay@example.com", "1");
		ListView list = list(feeds);
		// Jay C is the newest feed, so it is row 1.
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Jay C"));
		// from the list
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.img_delete_feed).performClick();
		StandIn.waitFor(() -> !StandIn.texts(feeds).contains("Jay C"));
		// /api/feeds/show answers a deleted feed with the error value AppServer_FAIL.
		assertEquals(AppServer_FAIL, StandIn.request(jay, "/api/feeds/show", "id", c).get("error").getAsInt());
		// from the detail opened by a tap on the feed: its one page of comments ends there
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = opened(feeds);
		StandIn.waitFor(() -> StandIn.texts(detail).contains("Kim：Hi B"));
		// B's only comment fits the first page, so this pull gives the no-data toast and must
		// leave no progress dialog showing.
		pull((PullToRefreshBase<?>) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails), true);
		StandIn.waitFor(() -> detail.getString(com.example.usersfeedswidget.R.string.souyuan_no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!progressShows(detail));
		deleteInDetail(feeds, detail);
		StandIn.waitFor(() -> !StandIn.texts(feeds).contains("Jay B"));
		assertTrue(StandIn.texts(feeds).contains("Jay A"));
		assertEquals(AppServer_FAIL, StandIn.request(jay, "/api/feeds/show", "id", b).get("error").getAsInt());
		// from the detail opened by "more comments"
		row(list, 1).findViewById(com.example.usersfeedswidget.R.id.txt_more_comment).performClick();
		Activity more = opened(feeds);
		StandIn.waitFor(() -> StandIn.texts(more).contains("Kim：Hi A11"));
		deleteInDetail(feeds, more);
		StandIn.waitFor(() -> !StandIn.texts(feeds).contains("Jay A"));
		assertTrue(StandIn.texts(feeds).contains("Kim's feed"));
		assertEquals(AppServer_FAIL, StandIn.request(jay, "/api/feeds/show", "id", a).get("error").getAsInt());
	}

	/**
	 * The error value these cases expect from /api/feeds/show once a feed is deleted.
	 */
	static final int AppServer_FAIL = -1;

	/** Deletes the feed on its detail screen, which hands the result back to the list. */
	static void deleteInDetail(Activity feeds, Activity detail) throws Exception {
		ListView comments = ((PullToRefreshListView) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails)).getListView();
		// Deleting on the detail screen makes it finish; the wait below holds until it does.
		row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.img_delete_feeddetaile).performClick();
		StandIn.waitFor(() -> detail.isFinishing());
		// Hands the list screen the result code and intent the detail set when it finished, as it
		// would get for a screen it started for a result. The list then drops the deleted feed.
		Shadows.shadowOf(feeds).receiveResult(detail.getIntent(), Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
	}

	@Test
	@Config(qualifiers = "h320dp")
	public void commentsComingOnAPullAfterAnEmptyDetail() throws Exception {
		// The short h320dp screen fits only a few rows, so scrolling the detail reuses row views.
		JsonObject gus = account("gus2@example.com", "Gus2");
		JsonObject hal = account("hal2@example.com", "Hal2");
		account("ivy2@example.com", "Ivy2");
		String feedId = StandIn.request(gus, "/api/feeds/create", "content", "Gus2's feed").get("id").getAsString();
		Activity feeds = tab("ivy2@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Gus2's feed"));
		list.performItemClick(row(list, 1), 1, 1);
		Activity detail = opened(feeds);
		ListView comments = ((PullToRefreshListView) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails)).getListView();
		// Two entries are the header and the feed row; no comments exist yet.
		StandIn.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
		// All twenty comments arrive after the detail opened empty.
		for (int i = 1; i <= 20; i++) {
			StandIn.request(hal, "/api/feed_comments/create", "feed_id", feedId, "content", "Late " + i);
		}
		pull((PullToRefreshBase<?>) detail.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails), true);
		// 12 entries are the header, the feed row and a first page of ten comments.
		StandIn.waitFor(() -> comments.getAdapter().getCount() == 12);
		// row by row down to the last comment and back to the feed: rows of both layouts are recycled
		for (int p = 1; p <= 11; p++) {
			row(comments, p);
		}
		for (int p = 11; p >= 1; p--) {
			row(comments, p);
		}
		// The feed row's text survives its view being recycled through comment rows.
		assertTrue(StandIn.texts(detail).contains("Gus2's feed"));
	}

	@Test
	public void deleteThenTranslateAnotherBeforeTheReply() throws Exception {
		JsonObject quin = account("quin@example.com", "Quin");
		StandIn.request(quin, "/api/feeds/create", "content", "Quin old");
		String kept = StandIn.request(quin, "/api/feeds/create", "content", "Quin new").get("id").getAsString();
		Activity feeds = tab("quin@example.com", "1");
		ListView list = list(feeds);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Quin old"));
		// Both rows are taken before either action: Quin new is row 1 and Quin old is row 2.
		View newer = row(list, 1);
		View older = row(list, 2);
		// the delete's reply comes after the translation has begun on the other feed
		older.findViewById(com.example.usersfeedswidget.R.id.img_delete_feed).performClick();
		// The translation starts before the delete's reply has arrived.
		newer.findViewById(com.example.usersfeedswidget.R.id.btn_usersfeed_translation).performClick();
		chooseLanguage(1);
		// Two entries are the header and the kept feed, now showing its translated text.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 2 && StandIn.texts(feeds).contains("[zh-TW] Quin new"));
		// The feed left is the one kept, so the late delete reply removed the right feed.
		assertEquals(kept, ((FeedsB) list.getItemAtPosition(1)).id);
	}
}
