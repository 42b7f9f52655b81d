/*
 * Opens the language screen from settings and taps two rows of its list. The row at position 2
 * matches the saved language, so only a toast appears and the stored code stays "en". The row at
 * position 5 saves "fr", switches the application's resource locale and starts the main screen
 * while the language screen finishes. A later gift-list request is then followed to confirm the
 * new code is sent as its lang field.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;

import com.app.model.dao.DaoManagerSys;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.SettingLanguageActivity;
import com.yuanfen.usersettingwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The language from the settings: the current one only says so; another is saved, applied to the
 * app's resources, the app starts again at the main screen, and later requests carry it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class LanguageTest {

	@Test
	public void changeLanguage() throws Exception {
		StandIn.server().createAccount("lea@example.com", "pw1234", "Lea", 0);
		Activity language = UserSettingTest.openSetting("lea@example.com", "pw1234", R.id.setting_layout_language);
		assertEquals(SettingLanguageActivity.class, language.getClass());
		ListView list = (ListView) language.findViewById(R.id.lvi_setting_language);

		// Position 2 is the row for the language already saved, so the stored code must stay
		// unchanged.
		tap(list, 2);
		assertEquals("This language is already in use", ShadowToast.getTextOfLatestToast());
		assertEquals("en", DaoManagerSys.Instance().getSysConfig().language_code);

		tap(list, 5);
		assertEquals("fr", DaoManagerSys.Instance().getSysConfig().language_code);
		assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
		TabActivity main = (TabActivity) StandIn.next(language);
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(language.isFinishing());

		Activity me = StandIn.tab(main, "4");
		me.findViewById(com.yuanfen.user.R.id.layout_gift_my).performClick();
		StandIn.next(me);
		// The gift list request may not be recorded the moment the screen opens, so the test polls
		// until it appears before reading its lang field.
		StandIn.waitFor(() -> StandIn.server().lastRequest.containsKey("/api/user_gifts/received_list"));
		assertEquals("fr", StandIn.server().lastRequest.get("/api/user_gifts/received_list").get("lang"));
	}

	/**
	 * Builds the row's view from the adapter so performItemClick gets a real view, then idles the
	 * main looper so work the click posts, such as the toast or the restart, runs before the
	 * caller asserts.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
