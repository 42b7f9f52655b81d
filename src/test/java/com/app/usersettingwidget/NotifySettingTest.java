/*
 * Opens the message-notification screen from settings, waits for it to show the server's switch
 * states, turns three switches off and leaves with the back arrow. The server's stored setting for
 * the account then has the changed fields at 0 and the untouched ones at 1. The device config has
 * sound and message tips off and vibration on. Reopening the screen from the same settings
 * activity confirms the switches now show the saved states.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.app.giftreceive.GiftListTest;
import com.app.model.dao.DaoManagerSys;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.UserMessageActivity;
import com.google.gson.JsonObject;
import com.yuanfen.usersettingwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Notification settings from the settings: the switches show what the server keeps; turned off
 * and left with the back arrow, they are kept on the server and the local ones in the config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class NotifySettingTest {

	@Test
	public void switchesKeptOnServerAndDevice() throws Exception {
		// The id keys the server's stored notify setting, which is read after the screen closes.
		String id = StandIn.server().createAccount("ned@example.com", "pw1234", "Ned", 1).get("id").getAsString();
		Activity me = GiftListTest.openMe("ned@example.com", "pw1234");
		me.findViewById(com.yuanfen.user.R.id.layout_setting_item).performClick();
		Activity settings = StandIn.next(me);
		settings.findViewById(R.id.setting_layout_messages).performClick();
		final Activity messages = StandIn.next(settings);
		assertEquals(UserMessageActivity.class, messages.getClass());
		// Both conditions matter: the request shows the screen asked the server, and the checked
		// comment switch shows the reply was applied, so the clicks below flip loaded states
		// rather than initial ones.
		StandIn.waitFor(() -> StandIn.server().lastRequest.containsKey("/api/users/notifies_setting")
				&& sw(messages, R.id.settingmessage_switchbutton_comment).isChecked());

		sw(messages, R.id.settingmessage_switchbutton_sounds).performClick();
		sw(messages, R.id.settingmessage_switchbutton_newmsg).performClick();
		sw(messages, R.id.settingmessage_switchbutton_comment).performClick();
		// The server's setting is read only after leaving by the back arrow and waiting for the
		// screen to finish.
		messages.findViewById(com.app.login.R.id.btn_top_left).performClick();
		StandIn.waitFor(() -> messages.isFinishing());
		JsonObject kept = StandIn.server().money.notifySetting(id);
		assertEquals(0, kept.get("sound").getAsInt());
		assertEquals(0, kept.get("new_chat").getAsInt());
		assertEquals(0, kept.get("new_feed_comment").getAsInt());
		assertEquals(1, kept.get("vibrate").getAsInt());
		assertEquals(1, kept.get("new_feed_like").getAsInt());
		assertFalse(DaoManagerSys.Instance().getSysConfig().isSound());
		assertFalse(DaoManagerSys.Instance().getSysConfig().isMsg_tips());
		assertTrue(DaoManagerSys.Instance().getSysConfig().isVibrate());

		settings.findViewById(R.id.setting_layout_messages).performClick();
		final Activity again = StandIn.next(settings);
		// The vibrate switch was left on, so it turning checked marks the point where the reopened
		// screen has loaded its states and the others can be read.
		StandIn.waitFor(() -> sw(again, R.id.settingmessage_switchbutton_vibrate).isChecked());
		assertFalse(sw(again, R.id.settingmessage_switchbutton_sounds).isChecked());
		assertFalse(sw(again, R.id.settingmessage_switchbutton_comment).isChecked());
		assertTrue(sw(again, R.id.settingmessage_switchbutton_dianzan).isChecked());
	}

	private static CompoundButton sw(Activity a, int id) {
		return (CompoundButton) a.findViewById(id);
	}
}
