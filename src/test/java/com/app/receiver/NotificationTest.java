/*
 * Puts the app in the background by making the launcher the top task and stopping the message tab.
 * Two pushes follow: a chat message and a "user_visit" push. For each, the last pending push is
 * broadcast to DatingMsgReceiver and the test waits for a notification whose ticker equals the
 * push body. Its content intent is then fired, and the screen it starts is read back. A chat push
 * opens ChatActivity with the sender, and a visit push opens DetailsActivity with the visitor's
 * uid.
 */
package com.app.receiver;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.galbeto.main.DatingMsgReceiver;
import com.galbeto.main.DatingService;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.MessageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import appserver.AppServer;

/**
 * With the app in the background, what is pushed shows as a system notification (the service's
 * NotificationsManager), and tapping it opens the chat or the profile it is about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class NotificationTest {

	@Test
	public void notificationOpensChatOrProfile() throws Exception {
		AppServer server = StandIn.server();
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		// The service is created and started by hand because Robolectric only records the start.
		Robolectric.buildService(DatingService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("2")).getContentAsIntent();
		ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class, tab).setup();

		// the user goes to the home screen
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "Launcher");
		// A task list whose top activity is the launcher is what makes the pushed message show as
		// a notification rather than in the app.
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		messages.pause().stop();

		server.chat().send(bob, ann, "text/plain", "Are you awake?", 0);
		Intent tapped = tap();
		assertEquals(ChatActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals(bob, ((ChatUserB) tapped.getSerializableExtra("param")).user_id);

		JsonObject user = new JsonObject();
		user.addProperty("id", bob);
		user.addProperty("action", "user_visit");
		// A "user" push whose action is "user_visit" leads to the visitor's profile rather than to
		// a chat.
		server.chat().push(ann, bob, "user", user, "visited you");
		tapped = tap();
		assertEquals(DetailsActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals(bob, ((UIDForm) tapped.getSerializableExtra("param")).getUid());
	}

	/**
	 * The push service hands the server's last push to the app's receiver; the notification that
	 * shows for it is tapped; returns the screen that the tap opens.
	 */
	private static Intent tap() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JsonArray pushes = StandIn.request(RuntimeData.getInstance().getSelfData().getSid(), "/api/push/sync").getAsJsonArray("pushes");
		// The newest push is the one just sent, and its "body" is matched against the
		// notification's ticker text.
		JsonObject last = pushes.get(pushes.size() - 1).getAsJsonObject();
		Intent intent = new Intent(app, DatingMsgReceiver.class);
		intent.putExtra("action", 10001);
		intent.putExtra("payload", last.toString().getBytes("utf-8"));
		app.sendBroadcast(intent);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		final String body = last.get("body").getAsString();
		final Notification[] shown = new Notification[1];
		StandIn.waitFor(() -> {
			for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
				if (body.equals(String.valueOf(n.tickerText))) {
					shown[0] = n;
				}
			}
			return shown[0] != null;
		});
		// Earlier starts are cleared so that the next started activity read below comes from the
		// tap.
		Shadows.shadowOf(app).clearNextStartedActivities();
		shown[0].contentIntent.send();
		final Intent[] opened = new Intent[1];
		StandIn.waitFor(() -> (opened[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
		// Cancelling all notifications keeps this one from being matched again on the next call.
		nm.cancelAll();
		return opened[0];
	}
}
