package com.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.dao.DaoManagerUser;
import com.app.model.form.UIDForm;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.GiftShopActivity;
import com.galbeto.main.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/** A gift the other sent shows closed in the chat and opens on a tap; the gift shop opens from the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ChatGiftTest {

	@Test
	public void giftOpensAndShopOpens() throws Exception {
		AppServer server = StandIn.server();
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		JsonObject rose = new JsonObject();
		for (String field : new String[] { "name", "static_image_big_url", "static_image_small_url",
				"dynamic_image_url", "status_text", "description", "rank" }) {
			rose.addProperty(field, "rose " + field);
		}
		rose.addProperty("id", "7");
		rose.addProperty("amount", "20");
		rose.addProperty("status", "1");
		server.chat().gift(bob, ann, rose, 3);

		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		final Activity messages = open(Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2")).getContentAsIntent());
		StandIn.waitFor(() -> StandIn.texts(messages).contains("[Gift]"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity chat = open(Shadows.shadowOf(messages).getNextStartedActivity());

		final View closed = chat.findViewById(R.id.iv_message_gift_anim);
		final TextView count = (TextView) chat.findViewById(R.id.tv_message_gift_count);
		assertEquals(View.VISIBLE, closed.getVisibility());
		closed.performClick();
		StandIn.waitFor(() -> closed.getVisibility() == View.GONE);
		assertEquals("x3", count.getText().toString());
		assertTrue(DaoManagerUser.Instance().getChats(0, bob, 0, true, 10).get(0).isOpenGift);

		chat.findViewById(R.id.iv_message_gift).performClick();
		assertShop(chat, bob);
		((GridView) chat.findViewById(R.id.grid_selector_view)).performItemClick(null, 2, 2);
		assertShop(chat, bob);
	}

	private static void assertShop(Activity chat, String peer) {
		Intent shop = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(peer, ((UIDForm) shop.getSerializableExtra("param")).getUid());
	}

	private static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}
}
