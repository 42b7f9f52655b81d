/*
 * Logs in one account and walks the main screen's five tabs in order. Each tab's intent must name
 * the expected screen class, and the screen is built from that intent with its texts printed. For
 * the three tabs with an entry in requests, the test waits until the server has seen that request.
 * No screen may be finishing afterwards.
 */
package com.galbeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.MessageActivity;
import com.galbeto.main.activity.SouyuanActivity;
import com.galbeto.main.activity.UserMainActivity;
import com.galbeto.main.activity.UsersFeedsActivity;
import com.galbeto.main.activity.YuanFenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * After login and the batch greet, the main screen holds five tabs; each tab's intent opens its
 * screen, which loads its data from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class MainTabsTest {

	@Test
	public void tabsOpenTheirScreens() throws Exception {
		StandIn.server().createAccount("tabs@example.com", "pw123456", "Tina", 0);
		MainActivity main = StandIn.main("tabs@example.com", "pw123456");
		Class<?>[] screens = {YuanFenActivity.class, UsersFeedsActivity.class, MessageActivity.class, SouyuanActivity.class,
				UserMainActivity.class};
		// Indexes match screens; the nulls are for the feeds and messages tabs, where no request
		// is awaited.
		String[] requests = {"/api/users/online_match_user", null, null, "/api/users/search", "/api/users/profile"};
		for (int i = 0; i < screens.length; i++) {
			Intent intent = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag(String.valueOf(i))).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Cleared for each tab, so containsKey passes only on a request made by the screen
			// just built.
			StandIn.server().lastRequest.clear();
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + StandIn.texts(screen));
			final String request = requests[i];
			if (request != null) {
				StandIn.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return StandIn.server().lastRequest.containsKey(request);
					}
				});
			}
			assertTrue(!screen.isFinishing());
		}
	}
}
