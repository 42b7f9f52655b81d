/*
 * Both tests log in, have the server hold messages from the peer, wait for the peer's stored
 * profile, and open the chat from the message tab. The first test checks that the stored messages
 * show with no history request, are marked read, clear the unread count and hide the tab badge. It
 * then sends a text and deletes it through the long-press popup. The second test uses the follow
 * bar and the top-right menu's report and block entries, and checks the server's follows and
 * blocks maps. The helpers wait for a stored nickname or a showing popup, and find a visible text
 * view by its text.
 */
package com.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.MChatB;
import com.app.model.form.UIDForm;
import com.app.userfeeds.widget.FeedsTest;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.UserReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import appserver.AppServer;

/**
 * A chat opened from the message tab: its messages from the device, marked read, the badge down by
 * their count; a text sent (an empty one is not), and one message deleted by a long press, the
 * conversation's summary going back to the message before it. The follow bar of a peer not yet
 * followed; the menu's report and block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ChatTest {

	@Test
	public void openSendAndDelete() throws Exception {
		AppServer server = StandIn.server();
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		server.chat().send(bob, ann, "text/plain", "Hello Ann", 0);
		server.chat().send(bob, ann, "text/plain", "How are you?", 0);

		MainActivity main = StandIn.main("ann@example.com", "pw123456");
		// The badge is the message-count view inside the indicator of tab "2", reached through the
		// shadow of that tab's spec. It reads "2" for the two unread messages.
		final TextView badge = (TextView) Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2"))
				.getIndicatorAsView().findViewById(com.yiyuans.app.yyygweex.R.id.txt_msgCount);
		StandIn.waitFor(() -> "2".equals(badge.getText().toString()));
		named(bob);
		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("How are you?"));
		ListView list = (ListView) messages.findViewById(com.example.messagewidgetvoice1.R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);

		// The history request is cleared before the chat opens, so a null afterward shows the chat
		// drew only on messages already stored.
		server.lastRequest.remove("/api/chats/history");
		final Activity chat = StandIn.open(Shadows.shadowOf(messages).getNextStartedActivity());
		StandIn.waitFor(() -> StandIn.texts(chat).contains("How are you?"));
		assertTrue(StandIn.texts(chat).contains("Hello Ann"));
		assertNull(server.lastRequest.get("/api/chats/history"));
		// Opening the chat sets the peer's unread count to zero, marks each stored message read
		// and hides the badge.
		assertEquals(0, DaoManagerUser.Instance().getChatUserB(bob).count);
		for (MChatB m : DaoManagerUser.Instance().getChats(0, bob, 0, true, 10)) {
			assertTrue(m.isMsg_read());
		}
		assertEquals(View.GONE, badge.getVisibility());

		// With the input empty, the send button makes no create request.
		chat.findViewById(R.id.btn_send).performClick();
		assertNull(server.lastRequest.get("/api/chats/create"));
		((EditText) chat.findViewById(R.id.edtTxt_send_content)).setText("Nice to meet you");
		chat.findViewById(R.id.btn_send).performClick();
		StandIn.waitFor(() -> StandIn.texts(chat).contains("Nice to meet you"));
		assertEquals(bob, server.lastRequest.get("/api/chats/create").get("receiver_id"));
		assertEquals("Nice to meet you", server.lastRequest.get("/api/chats/create").get("content"));
		assertEquals("Nice to meet you", DaoManagerUser.Instance().getChatUserB(bob).last_content);
		// A send clears the field and makes the sent text the conversation's last_content.
		assertEquals("", ((EditText) chat.findViewById(R.id.edtTxt_send_content)).getText().toString());

		// Read before the delete: after the two received messages, the sent one sits at index 2,
		// and its id must be the chat_id of the delete request.
		final List<MChatB> sent = DaoManagerUser.Instance().getChats(0, bob, 0, true, 10);
		find(chat.getWindow().getDecorView(), "Nice to meet you").performLongClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_delete).performClick();
		StandIn.waitFor(() -> !StandIn.texts(chat).contains("Nice to meet you"));
		assertEquals(sent.get(2).id, server.lastRequest.get("/api/chats/delete").get("chat_id"));
		// The summary goes back to "How are you?", and two stored messages remain.
		assertEquals("How are you?", DaoManagerUser.Instance().getChatUserB(bob).last_content);
		assertEquals(2, DaoManagerUser.Instance().getChats(0, bob, 0, true, 10).size());
	}

	@Test
	public void peerFollowReportAndBlock() throws Exception {
		AppServer server = StandIn.server();
		String cy = server.createAccount("cy@example.com", "pw123456", "Cy", 0).get("id").getAsString();
		String dee = server.createAccount("dee@example.com", "pw123456", "Dee", 1).get("id").getAsString();
		server.chat().send(dee, cy, "text/plain", "Hello Cy", 0);
		MainActivity main = StandIn.main("cy@example.com", "pw123456");
		named(dee);
		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Hello Cy"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity chat = StandIn.open(Shadows.shadowOf(messages).getNextStartedActivity());

		// not yet followed: the follow bar shows, and its heart follows the peer
		final View bar = chat.findViewById(R.id.lin_isfolloweuser);
		// The bar shows asynchronously for a peer not yet followed. Its heart follows the peer,
		// hides the bar, and adds dee to the server's follows set for cy.
		StandIn.waitFor(() -> bar.getVisibility() == View.VISIBLE);
		chat.findViewById(R.id.imbtn_like_chat).performClick();
		StandIn.waitFor(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, bar.getVisibility());
		// FeedsTest.field reads a field of the server by its name; the map is keyed by the
		// follower's id.
		assertTrue(FeedsTest.<Map<String, Set<String>>>field(server, "follows").get(cy).contains(dee));

		// the menu: report opens the report screen for the peer; block closes the chat
		chat.findViewById(com.app.login.R.id.btn_top_right).performClick();
		// Menu row 0 opens UserReportActivity with the peer's uid. The menu is opened again for
		// row 1, block, whose confirm button finishes the chat before the blacklist toast arrives.
		ListView menu = (ListView) popup().getContentView().findViewById(R.id.lv_report_popwin);
		menu.performItemClick(null, 0, 0);
		Intent report = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(dee, ((UIDForm) report.getSerializableExtra("param")).getUid());
		chat.findViewById(com.app.login.R.id.btn_top_right).performClick();
		menu = (ListView) popup().getContentView().findViewById(R.id.lv_report_popwin);
		menu.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_comfim).performClick();
		assertTrue(chat.isFinishing());
		StandIn.waitFor(() -> "Added to your blacklist".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FeedsTest.<Map<String, Set<String>>>field(server, "blocks").get(cy).contains(dee));
	}

	/** Waits until the app has the profile of the peer whose messages came, as a user sees the name. */
	private static void named(String peer) throws Exception {
		// Both the stored conversation and its nickname are needed; checking only the conversation
		// could pass before the peer's profile arrives.
		StandIn.waitFor(() -> DaoManagerUser.Instance().getChatUserB(peer) != null && DaoManagerUser.Instance().getChatUserB(peer).nickname != null);
	}

	/** The popup shown last, once it shows. */
	private static PopupWindow popup() throws Exception {
		StandIn.waitFor(() -> {
			// The latest popup may be null or one already dismissed, so this waits until it is
			// showing before it is returned.
			PopupWindow latest = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return latest != null && latest.isShowing();
		});
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The shown text view with the text. */
	private static TextView find(View v, String text) {
		// Depth-first, skipping invisible subtrees: returns the first visible TextView whose whole
		// text equals the given string, or null.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
