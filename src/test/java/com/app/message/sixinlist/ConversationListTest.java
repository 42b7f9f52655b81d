/*
 * Drives the message tab end to end under Robolectric against an in-process AppServer: three
 * accounts are made, one message goes out from the logged-in account and one comes in, and the
 * login leads to MainActivity. The tab's activity is built from the tab spec's content intent and
 * checked for the incoming conversation and the badge. It then taps through to the friend list and
 * the chat and deletes the conversation from a long-press popup. Finally it pauses and resumes the
 * tab so that, with nothing kept on the device, the list is filled from the server.
 */
package com.app.message.sixinlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.ChatUserB;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.FriendListActivity;
import com.galbeto.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The message tab: conversations with their last message, time and unread count, kept on the
 * device or, with none kept, the server's recent chat partners; a tap opens the chat, the top icon
 * the friends; deleting a conversation clears it on the server and the device and lowers the badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ConversationListTest {

	@Test
	public void listOpenAndDelete() throws Exception {
		AppServer server = StandIn.server();
		// Account ids come back from the server as JSON and are kept as strings, so they can be
		// compared with ChatUserB.user_id and with request fields.
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		String cat = server.createAccount("cat@example.com", "pw123456", "Cat", 0).get("id").getAsString();
		// The logged-in user is the sender here, so this chat adds nothing to the unread count;
		// only the message from `bob` below does.
		server.chat().send(ann, cat, "text/plain", "Hi Cat", 0);
		server.chat().send(bob, ann, "text/plain", "Hello Ann", 0);

		final MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		// The badge is the unread counter inside the indicator view of the tab tagged "2". It is
		// read from that view because the tab's own activity is built separately below.
		final TextView badge = (TextView) Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2"))
				.getIndicatorAsView().findViewById(com.yiyuans.app.yyygweex.R.id.txt_msgCount);
		// The expected "1" is one unread message from `bob`. The outgoing message to `cat` does
		// not raise it.
		StandIn.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2")).getContentAsIntent();
		// The class named in the tab's intent is loaded by reflection, so the test follows
		// whatever activity the tab really hosts.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup();
		final Activity messages = controller.get();
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Hello Ann"));
		assertTrue(StandIn.texts(messages).contains("Bob"));
		assertTrue(StandIn.texts(messages).contains("just now"));
		// The "1" is the row's unread count for `bob`.
		assertTrue(StandIn.texts(messages).contains("1"));
		// While a conversation is kept on the device, the list does not fall back to the server's
		// recent partners, so `cat` is absent for now.
		assertFalse(StandIn.texts(messages).contains("Cat"));

		messages.findViewById(com.app.login.R.id.btn_top_right).performClick();
		assertEquals(FriendListActivity.class.getName(),
				Shadows.shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

		final ListView list = (ListView) messages.findViewById(com.example.messagewidgetvoice1.R.id.lv_private_message);
		// Row 0 is `bob`'s conversation, the only one kept. The chat intent carries that partner
		// as a serializable ChatUserB under "param".
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = Shadows.shadowOf(messages).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob, ((ChatUserB) chat.getSerializableExtra("param")).user_id);

		// The long-click listener is called directly, and it opens a popup. Its delete view is
		// clicked next, through the latest popup window Robolectric recorded.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.example.messagewidgetvoice1.R.id.tv_delete).performClick();
		// The row disappears only after the delete completes. After that the server request, the
		// local record and the badge are all checked.
		StandIn.waitFor(() -> !StandIn.texts(messages).contains("Bob"));
		assertEquals(bob, server.lastRequest.get("/api/chats/delete").get("receiver_id"));
		assertNull(DaoManagerUser.Instance().getChatUserB(bob));
		assertEquals(View.GONE, badge.getVisibility());

		// with no conversation kept, coming back to the tab lists the server's recent partners
		controller.pause().resume();
		// The pause and resume make the list reload. With no kept conversation it asks the server,
		// and `cat` appears because of the earlier outgoing message.
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Cat"));
		assertFalse(StandIn.texts(messages).contains("Bob"));
		// Partners taken from the server are stored with an empty last_content rather than the
		// text of their last message.
		assertEquals("", DaoManagerUser.Instance().getChatUserB(cat).last_content);
	}
}
