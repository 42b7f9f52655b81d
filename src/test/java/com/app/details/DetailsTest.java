package com.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.userfeeds.widget.FeedsTest;
import com.app.yuanfen.OnlineTest;
import com.example.detailswidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.GiftShopActivity;
import com.galbeto.main.activity.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Another user's profile, opened from the online grid: the visit is recorded, follow and unfollow
 * reach the server, a message opens the paywall until that user follows back, and then the chat;
 * the gift button opens the shop for that user, and the gifts given to her show on her details tab.
 * One's own profile: its only feed deleted on the feed's screen leaves the row that tells of none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class DetailsTest {

	@Test
	public void followChatAndGift() throws Exception {
		String piaSid = StandIn.server().createAccount("pia@example.com", "pw", "Pia", 0).get("sid").getAsString();
		String pia = StandIn.request(piaSid, "/api/users/update", "nickname", "Pia", "sex", "0", "birthday", "1995-01-01", "country_id", "2")
				.get("id").getAsString();
		Activity online = OnlineTest.onlineTab("viewer@example.com", "Vic");
		OnlineTest.tapOnlyUser(online);
		Intent toProfile = Shadows.shadowOf(online).getNextStartedActivity();
		ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, toProfile).setup();
		final DetailsActivity profile = controller.get();
		waitForProfile();
		assertEquals(1, StandIn.request(piaSid, "/api/users/profile", "id", "").get("last_visitor_num").getAsInt());

		View follow = profile.findViewById(R.id.linear_details_like);
		follow.performClick();
		waitForToast("Followed");
		assertEquals(1, StandIn.request(piaSid, "/api/users/profile", "id", "").get("fans_num").getAsInt());
		follow.performClick();
		waitForToast("Unfollowed");
		assertEquals(0, StandIn.request(piaSid, "/api/users/profile", "id", "").get("fans_num").getAsInt());
		// refused while she blocks him, the follow goes through on the next tap once she unblocks
		String viewer = com.app.model.RuntimeData.getInstance().getSelfData().id;
		StandIn.request(piaSid, "/api/users/block", "user_id", viewer);
		follow.performClick();
		waitForToast("You can't follow this user");
		StandIn.request(piaSid, "/api/users/unblock", "user_id", viewer);
		follow.performClick();
		waitForToast("Followed");
		assertEquals(1, StandIn.request(piaSid, "/api/users/profile", "id", "").get("fans_num").getAsInt());

		profile.findViewById(R.id.linear_details_sixin).performClick();
		Intent paywall = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), paywall.getComponent().getClassName());
		String self = com.app.model.RuntimeData.getInstance().getSelfData().id;
		StandIn.request(piaSid, "/api/followers/follow", "user_id", self);
		controller.pause().resume();
		waitForProfile();
		profile.findViewById(R.id.linear_details_sixin).performClick();
		Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(pia, ((ChatUserB) chat.getSerializableExtra("param")).user_id);

		profile.findViewById(R.id.linear_details_gift).performClick();
		Intent shop = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(pia, ((UIDForm) shop.getSerializableExtra("param")).getUid());

		// the gifts she received show on her details tab, each with the number received in all
		int rose = StandIn.server().money.addGift("Rose", 5);
		StandIn.server().money.giveCoins(self, 100);
		String sid = com.app.model.RuntimeData.getInstance().getSelfData().getSid();
		StandIn.request(sid, "/api/gifts/give", "receiver_id", pia, "id", String.valueOf(rose), "number", "2");
		StandIn.request(sid, "/api/gifts/give", "receiver_id", pia, "id", String.valueOf(rose), "number", "1");
		controller.pause().resume();
		waitForProfile();
		profile.findViewById(R.id.lin_user_details_bg).performClick();
		final ListView list = ((PullToRefreshListView) profile.findViewById(R.id.pullListViet)).getListView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				list.setSelection(list.getHeaderViewsCount() + 1); // the details row
				return StandIn.texts(profile).contains("x3");
			}
		});
		assertEquals(1, ((GridView) profile.findViewById(R.id.gv_userreceive_gift_detailes)).getAdapter().getCount());

		// one's own profile offers no message to oneself; its only feed, deleted on the feed's own
		// screen, gives way to the row that tells there are none
		StandIn.request(sid, "/api/feeds/create", "content", "Vic was here");
		UIDForm own = new UIDForm();
		own.setUid(self);
		final Activity mine = Robolectric.buildActivity(DetailsActivity.class, new Intent(online, DetailsActivity.class).putExtra("param", own))
				.setup().get();
		waitForProfile();
		assertTrue(mine.findViewById(R.id.linear_bottom_group_view).getVisibility() != View.VISIBLE);
		final ListView feeds = ((PullToRefreshListView) mine.findViewById(R.id.pullListViet)).getListView();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				FeedsTest.row(feeds, 2);
				return StandIn.texts(mine).contains("Vic was here");
			}
		});
		feeds.performItemClick(FeedsTest.row(feeds, 2), 2, 2);
		final Activity feed = FeedsTest.opened(mine);
		ListView comments = ((PullToRefreshListView) feed.findViewById(com.example.usersfeedswidget.R.id.prl_feedsdetails)).getListView();
		FeedsTest.row(comments, 1).findViewById(com.example.usersfeedswidget.R.id.img_delete_feeddetaile).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feed.isFinishing();
			}
		});
		Shadows.shadowOf(mine).receiveResult(feed.getIntent(), Shadows.shadowOf(feed).getResultCode(), Shadows.shadowOf(feed).getResultIntent());
		FeedsTest.row(feeds, 2);
		assertTrue(StandIn.texts(mine).contains("No posts yet"));
		assertFalse(StandIn.texts(mine).contains("Vic was here"));
	}

	/** Waits for the profile to load: its feeds are asked for once it has. */
	private static void waitForProfile() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.server().lastRequest.containsKey("/api/feeds/list");
			}
		});
		StandIn.server().lastRequest.remove("/api/feeds/list");
	}

	private static void waitForToast(final String text) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
