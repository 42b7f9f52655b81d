/*
 * Makes three accounts and sends gifts straight to the server's give endpoint, then logs in as the
 * one who received gifts and opens that chat from the message tab. Tapping the closed gift hides
 * its image, shows the count and flags the stored message as opened. The gift icon and the
 * selector cell at position 2 each start GiftShopActivity with the peer's uid in a UIDForm extra.
 * Last, the router opens a chat with the third account, whose history from the server must hold
 * the gift the logged-in user sent.
 */
package com.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.form.UIDForm;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.GiftShopActivity;
import com.galbeto.main.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import appserver.AppServer;

/**
 * A gift the other sent from the gift shop shows closed in the chat and opens on a tap; the gift
 * shop opens from the chat; a gift one sent shows in the chat from the server's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ChatGiftTest {

	@Test
	public void giftOpensAndShopOpens() throws Exception {
		AppServer server = StandIn.server();
		JsonObject annAccount = server.createAccount("ann@example.com", "pw123456", "Ann", 0);
		String ann = annAccount.get("id").getAsString();
		JsonObject bobAccount = server.createAccount("bob@example.com", "pw123456", "Bob", 1);
		String bob = bobAccount.get("id").getAsString();
		String cat = server.createAccount("cat@example.com", "pw123456", "Cat", 0).get("id").getAsString();
		// addGift returns the gift's id, which the give requests send as text. Each sender gets
		// just the coins its gifts cost: one rose at 20 is 20, three roses at 20 are 60.
		int rose = server.money.addGift("Rose", 20);
		server.money.giveCoins(ann, 20);
		server.money.giveCoins(bob, 60);
		// from the gift shop on their phones: Ann gives Cat a rose, Bob gives Ann three
		StandIn.request(annAccount, "/api/gifts/give", "receiver_id", cat, "id", String.valueOf(rose), "number", "1");
		StandIn.request(bobAccount, "/api/gifts/give", "receiver_id", ann, "id", String.valueOf(rose), "number", "3");

		// The login comes after the gifts, so the message tab loads them from the server; its
		// first row is then the chat with the sender of three.
		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("[Gift]"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity chat = StandIn.open(Shadows.shadowOf(messages).getNextStartedActivity());

		final View closed = chat.findViewById(R.id.iv_message_gift_anim);
		final TextView count = (TextView) chat.findViewById(R.id.tv_message_gift_count);
		assertEquals(View.VISIBLE, closed.getVisibility());
		closed.performClick();
		// The closed image hides asynchronously, so the test polls. The count then reads "x3", the
		// number sent, and the stored message from bob is flagged as opened.
		StandIn.waitFor(() -> closed.getVisibility() == View.GONE);
		assertEquals("x3", count.getText().toString());
		assertTrue(DaoManagerUser.Instance().getChats(0, bob, 0, true, 10).get(0).isOpenGift);

		// The gift icon and then the grid cell must each open the shop for the same peer.
		// assertShop takes each started intent off the queue, so the second check sees only the
		// grid's intent.
		chat.findViewById(R.id.iv_message_gift).performClick();
		assertShop(chat, bob);
		((GridView) chat.findViewById(R.id.grid_selector_view)).performItemClick(null, 2, 2);
		assertShop(chat, bob);

		// the gift Ann gave shows in her chat with Cat, from the server's history
		ChatUserB withCat = new ChatUserB();
		withCat.user_id = cat;
		withCat.nickname = "Cat";
		withCat.avatar_url = "";
		// This chat was never opened on the device, so its gift can only come from the server's
		// history. Waiting for the gift image gives that fetch time to finish.
		ControllerFactory.getAppController().getFunctionRouter().toChatWith(withCat);
		final Activity catChat = StandIn.next(chat);
		StandIn.waitFor(() -> catChat.findViewById(R.id.iv_message_gift_anim) != null);
		List<MChatB> given = DaoManagerUser.Instance().getChats(0, cat, 0, true, 10);
		assertEquals(1, given.size());
		assertEquals(ann, given.get(0).sender_id);
		assertEquals(1, given.get(0).gift_number);
	}

	/**
	 * Reads the chat's next started activity without starting it. It must be the gift shop, with
	 * the peer's uid in the UIDForm under "param".
	 */
	private static void assertShop(Activity chat, String peer) {
		Intent shop = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(peer, ((UIDForm) shop.getSerializableExtra("param")).getUid());
	}
}
