/*
 * Drives the feedback screen through three submissions and checks the screen and the server's
 * records after each. An empty field sends nothing, so no create request is recorded. Whitespace
 * ends in the failure toast, with nothing stored and the screen left open. A real text finishes
 * the screen and is stored with this account's id as its author. The same text field is reused
 * throughout, so each step starts from the state the previous one left.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.galbeto.main.StandIn;
import com.galbeto.main.activity.UserSettingFeedbackActivity;
import com.yuanfen.usersettingwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the settings: nothing is sent without text, blank text is refused by the server
 * with the screen's failure message, and a real text is kept on the server with its author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class FeedbackTest {

	@Test
	public void sendFeedback() throws Exception {
		// The id returned by account creation is kept so the stored suggestion can later be
		// matched to this account as its author.
		String id = StandIn.server().createAccount("fay@example.com", "pw1234", "Fay", 0).get("id").getAsString();
		final Activity feedback = UserSettingTest.openSetting("fay@example.com", "pw1234", R.id.setting_layout_yijian);
		assertEquals(UserSettingFeedbackActivity.class, feedback.getClass());
		EditText text = (EditText) feedback.findViewById(R.id.edt_usersetting_feedback_context);

		feedback.findViewById(R.id.btn_usersetting_feedback_commit).performClick();
		// The create path has no recorded request at all, not merely no stored row, which shows
		// the empty field is stopped on the device.
		assertNull(StandIn.server().lastRequest.get("/api/suggests/create"));

		text.setText("   ");
		feedback.findViewById(R.id.btn_usersetting_feedback_commit).performClick();
		// The failure toast may follow the click only after the server answers, so the test polls
		// for it before checking that the screen stays open.
		StandIn.waitFor(() -> "Submit failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());
		assertEquals(0, StandIn.server().money.suggests.size());

		text.setText("Please add video chat");
		feedback.findViewById(R.id.btn_usersetting_feedback_commit).performClick();
		StandIn.waitFor(() -> feedback.isFinishing());
		assertEquals("Submitted, thank you", ShadowToast.getTextOfLatestToast());
		assertEquals("Please add video chat", StandIn.server().money.suggests.get(0).get("content").getAsString());
		assertEquals(id, StandIn.server().money.suggests.get(0).get("user_id").getAsString());
	}
}
