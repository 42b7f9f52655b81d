/*
 * Checks another user's profile and its top-right menu. Pia's profile, tags and feed are created
 * through server requests, and the profile is opened as Vic from the online grid. The test waits
 * for the header, scrolls to her feed, switches to the details tab and scrolls to her monologue
 * and tags. Menu item 0 opens the report screen with her id. Item 1, after a confirmation dialog,
 * blocks her, after which Vic's online match list comes back empty.
 */
package com.app.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.model.RuntimeData;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ComplainReasonsB;
import com.app.yuanfen.OnlineTest;
import com.example.detailswidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.UserReportActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Another user's profile shows its header, its feeds and the details tab with the tags; its menu
 * reports and blocks that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class DetailsMenuTest {

	@Test
	public void detailsReportAndBlock() throws Exception {
		String piaSid = StandIn.server().createAccount("pia@example.com", "pw", "Pia", 0).get("sid").getAsString();
		// The update call returns the user object, and its id is what the report intent must
		// carry.
		String pia = StandIn.request(piaSid, "/api/users/update", "nickname", "Pia", "sex", "0", "birthday", "1995-01-01", "country_id", "2",
				"characters", "1,2", "sports", "1", "custom_sports", "Yoga", "monologue", "I like long walks by the sea").get("id").getAsString();
		StandIn.request(piaSid, "/api/feeds/create", "content", "Hello from Pia");
		Activity online = OnlineTest.onlineTab("viewer@example.com", "Vic");
		OnlineTest.tapOnlyUser(online);
		final Activity profile = Robolectric.buildActivity(DetailsActivity.class, Shadows.shadowOf(online).getNextStartedActivity()).setup().get();
		waitForTexts(profile, "Pia", "China");
		final ListView list = ((PullToRefreshListView) profile.findViewById(R.id.pullListViet)).getListView();
		scrollTo(profile, list, "Hello from Pia");
		// Back to the top first, so the details tab header is on screen when clicked.
		list.setSelection(0);
		profile.findViewById(R.id.lin_user_details_bg).performClick();
		scrollTo(profile, list, "I like long walks by the sea");
		// The tags are shown padded with a space on each side, so the texts include them.
		waitForTexts(profile, " Kind ", " Funny ", " Running ", " Yoga ");

		Button menu = (Button) profile.findViewById(com.app.login.R.id.btn_top_right);
		menu.performClick();
		ListView reasons = (ListView) popup().getContentView().findViewById(R.id.lv_report_popwin);
		assertEquals("Report", ((ComplainReasonsB) reasons.getAdapter().getItem(0)).reason);
		// Position 0 is the report reason, which opens UserReportActivity rather than sending
		// anything.
		reasons.performItemClick(null, 0, 0);
		Intent report = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(pia, ((UIDForm) report.getSerializableExtra("param")).getUid());
		menu.performClick();
		reasons = (ListView) popup().getContentView().findViewById(R.id.lv_report_popwin);
		// Position 1 blocks, and only after the dialog's confirm button is tapped.
		reasons.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_comfim).performClick();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Added to your blacklist".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		String sid = RuntimeData.getInstance().getSelfData().getSid();
		// Pia was the only online user, so page 1 of matches is empty once she is blacklisted.
		assertEquals(0, StandIn.request(sid, "/api/users/online_match_user", "page", "1").getAsJsonArray("users").size());
	}

	/** Scrolls the list, as a user does, until the text shows. */
	private static void scrollTo(final Activity activity, final ListView list, final String text) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This is set again on every poll, since rows may still be loading when the text
				// is first looked for.
				list.setSelection(list.getHeaderViewsCount() + 1); // the row under the profile's header
				return StandIn.texts(activity).contains(text);
			}
		});
	}

	/** The popup shown last, once it shows. */
	private static PopupWindow popup() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The latest popup is null before the menu's first popup and no longer showing
				// once dismissed; both cases keep waiting.
				PopupWindow latest = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return latest != null && latest.isShowing();
			}
		});
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void waitForTexts(final Activity activity, final String... texts) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.texts(activity).containsAll(Arrays.asList(texts));
			}
		});
	}
}
