/*
 * Follows messages to the logged-in user. A message waiting before login arrives by sync, sets the
 * badge to "1" and is confirmed. The DatingService recorded by Robolectric is then created and
 * started by hand. The test opens the conversation list and the chat, and later messages are
 * delivered by broadcasting the last pending push to DatingMsgReceiver. A push for the open chat
 * shows there without raising the unread count, and closing the chat sends an accept request
 * carrying the last chat id. A push from another sender shows in the resumed list and brings the
 * badge back.
 */
package com.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.DatingMsgReceiver;
import com.galbeto.main.DatingService;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.google.gson.JsonArray;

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
 * Messages sent to the user: those waiting arrive by the sync after login and are confirmed; later
 * ones are pushed (the push service hands the server's push to the app's receiver) and reach the
 * open chat, then the conversation list and the message tab's badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ReceiveTest {

	@Test
	public void syncAndPush() throws Exception {
		AppServer server = StandIn.server();
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		String cat = server.createAccount("cat@example.com", "pw123456", "Cat", 0).get("id").getAsString();
		server.chat().send(bob, ann, "text/plain", "Hello Ann", 0);

		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		final TextView badge = (TextView) Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2"))
				.getIndicatorAsView().findViewById(com.yiyuans.app.yyygweex.R.id.txt_msgCount);
		StandIn.waitFor(() -> "1".equals(badge.getText().toString()));
		// The confirm request shows the synced message was acknowledged, and the empty push list
		// afterwards shows nothing is left pending.
		StandIn.waitFor(() -> server.lastRequest.get("/api/push/confirm") != null);
		assertEquals(0, pushes().size());
		Application app = RuntimeEnvironment.getApplication();
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(DatingService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records startService, so the service is built and run here for the app
		// to be receiving.
		Robolectric.buildService(DatingService.class, service).create().startCommand(0, 1);

		ActivityController<? extends Activity> tab = open(Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2")).getContentAsIntent());
		final Activity messages = tab.get();
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Hello Ann"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ActivityController<? extends Activity> open = open(Shadows.shadowOf(messages).getNextStartedActivity());
		final Activity chat = open.get();
		// Opening `bob`'s chat marks it read, so the badge hides.
		StandIn.waitFor(() -> badge.getVisibility() == View.GONE);

		String id = server.chat().send(bob, ann, "text/plain", "Are you there?", 0).get("id").getAsString();
		push();
		StandIn.waitFor(() -> StandIn.texts(chat).contains("Are you there?"));
		// The count stays 0 because the message arrived while its chat was open.
		assertEquals(0, DaoManagerUser.Instance().getChatUserB(bob).count);
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(chat.isFinishing());
		// The chat is taken through destroy so that its accept request, with the id of the last
		// message, reaches the server.
		open.pause().stop().destroy();
		StandIn.waitFor(() -> server.lastRequest.get("/api/chats/accept") != null);
		assertEquals(id, server.lastRequest.get("/api/chats/accept").get("last_chat_id"));

		// Resuming and giving the window focus lets the list refresh before the next push arrives.
		tab.pause().resume().windowFocusChanged(true);
		server.chat().send(cat, ann, "text/plain", "Hi from Cat", 0);
		push();
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Hi from Cat"));
		assertTrue(StandIn.texts(messages).contains("Cat"));
		// The new message from `cat` is unread, so the badge returns with "1".
		StandIn.waitFor(() -> "1".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	/** The push service: hands the server's last push for the user to the app's receiver. */
	private static void push() throws Exception {
		// The last push is taken because it belongs to the message sent just before; the array is
		// never empty at these calls.
		JsonArray pushes = pushes();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatingMsgReceiver.class);
		intent.putExtra("action", 10001);
		// The receiver gets the push JSON as UTF-8 bytes under "payload".
		intent.putExtra("payload", pushes.get(pushes.size() - 1).toString().getBytes("utf-8"));
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private static JsonArray pushes() throws Exception {
		// Pending pushes are read from the server with the logged-in user's sid.
		return StandIn.request(RuntimeData.getInstance().getSelfData().getSid(), "/api/push/sync").getAsJsonArray("pushes");
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}
}
