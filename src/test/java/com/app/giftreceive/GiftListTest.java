package com.app.giftreceive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.form.UIDForm;
import com.yuanfen.giftreceive.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.GiftReceviceActivity;
import com.galbeto.main.activity.GiftShopActivity;
import com.galbeto.main.activity.UserAccountsInfoActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.MoneyApi;

/**
 * My gifts, from the "me" tab: the gifts received and sent, with their totals in the header; a
 * row's button opens the gift shop for that user, the earnings open the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class GiftListTest {

	@Test
	public void receivedAndSentGifts() throws Exception {
		MoneyApi money = StandIn.server().money;
		String me = StandIn.server().createAccount("mia@example.com", "pw1234", "Mia", 0).get("id").getAsString();
		JsonObject ann = StandIn.server().createAccount("ann@example.com", "pw1234", "Ann", 0);
		JsonObject bob = StandIn.server().createAccount("bob@example.com", "pw1234", "Bob", 1);
		int rose = money.addGift("Rose", 30);
		int ring = money.addGift("Ring", 500);
		money.giveCoins(ann.get("id").getAsString(), 60);
		money.giveCoins(bob.get("id").getAsString(), 500);
		StandIn.request(ann, "/api/gifts/give", "receiver_id", me, "id", String.valueOf(rose), "number", "2");
		StandIn.request(bob, "/api/gifts/give", "receiver_id", me, "id", String.valueOf(ring), "number", "1");

		final Activity gifts = openMyGifts("mia@example.com", "pw1234");
		// the sent list's empty reply is in, not yet handled, when the received tab is back; while the
		// test holds the stand-in server's lock, the received list's reply waits
		gifts.findViewById(R.id.rb_gift_send).performClick();
		Thread.sleep(500);
		synchronized (StandIn.server()) {
			gifts.findViewById(R.id.rb_gift_receive).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, gifts.findViewById(R.id.iv_no_gift).getVisibility());
		}
		// the tabs switched at once, before any list's first reply is in
		gifts.findViewById(R.id.rb_gift_send).performClick();
		gifts.findViewById(R.id.rb_gift_receive).performClick();
		gifts.findViewById(R.id.rb_gift_send).performClick();
		StandIn.waitFor(() -> text(gifts, R.id.txt_receive_gift).equals("Gifts sent: 0"));
		gifts.findViewById(R.id.rb_gift_receive).performClick();
		final ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.prl_receive_gift)).getListView();
		// the pull-to-refresh list's header row comes first
		StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Gifts received: 3", text(gifts, R.id.txt_receive_gift));
		assertEquals("My earnings: $5.6", text(gifts, R.id.txt_mymoney_receivegift));
		// away and back before either reply is in: the received list is shown once
		gifts.findViewById(R.id.rb_gift_send).performClick();
		gifts.findViewById(R.id.rb_gift_receive).performClick();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bob", text(row, R.id.tv_username));
		assertEquals("Ringx1", text(row, R.id.tv_item_gift_name));
		assertEquals("Value: 500", text(row, R.id.tv_item_gift_amount));
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_present).performClick();
		Activity shop = StandIn.next(gifts);
		assertEquals(GiftShopActivity.class, shop.getClass());
		assertEquals(ann.get("id").getAsString(), ((UIDForm) shop.getIntent().getSerializableExtra("param")).getUid());

		// Mia sends Ann a rose: the sent tab shows it
		money.giveCoins(me, 30);
		StandIn.request(RuntimeData.getInstance().getSelfData().getSid(), "/api/gifts/give", "receiver_id", ann.get("id").getAsString(),
				"id", String.valueOf(rose), "number", "1");
		gifts.findViewById(R.id.rb_gift_send).performClick();
		StandIn.waitFor(() -> list.getAdapter().getCount() == 2 && text(gifts, R.id.txt_receive_gift).equals("Gifts sent: 1"));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Ann", text(row, R.id.tv_username));
		assertEquals("Rosex1", text(row, R.id.tv_item_gift_name));

		gifts.findViewById(R.id.rb_gift_receive).performClick();
		gifts.findViewById(R.id.txt_mymoney_receivegift).performClick();
		assertEquals(UserAccountsInfoActivity.class, StandIn.next(gifts).getClass());
	}

	/** From the app's start: login, past the batch greet to the main screen, its "me" tab, my gifts. */
	public static Activity openMyGifts(String loginName, String password) throws Exception {
		Activity me = openMe(loginName, password);
		me.findViewById(com.yuanfen.user.R.id.layout_gift_my).performClick();
		Activity gifts = StandIn.next(me);
		assertEquals(GiftReceviceActivity.class, gifts.getClass());
		return gifts;
	}

	/** From the app's start: login, past the batch greet to the main screen and its "me" tab. */
	public static Activity openMe(String loginName, String password) throws Exception {
		return StandIn.tab(openMain(loginName, password), "4");
	}

	/** From the app's start: login, past the batch greet to the main screen. */
	public static TabActivity openMain(String loginName, String password) throws Exception {
		Activity greet = StandIn.login(loginName, password);
		greet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TabActivity main = (TabActivity) StandIn.next(greet);
		// the batch greet may also have gone on by itself when its list did not load
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(greet).getNextStartedActivity() != null) {
		}
		return main;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
