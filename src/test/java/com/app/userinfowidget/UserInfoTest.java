/*
 * Drives one profile edit from start to finish under Robolectric. An account is created on
 * StandIn.server(), the profile row on the "me" tab opens the edit screen, and each field is
 * changed through its popup list, date dialog or sub-screen. Robolectric does not launch
 * sub-screens, so the test starts each one from its recorded intent and hands its result back with
 * back(); every open() must therefore be followed by a back() after that sub-screen's save click.
 * After saving, the test checks the fields in the server's last update request, then rebuilds the
 * edit screen and queries the profile to see the values return.
 */
package com.app.userinfowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.model.RuntimeData;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.yuanfen.userinfowidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Editing one's own profile from the "me" tab: the server's values and choices fill the screen,
 * each field's picker and sub-screen returns its value, save sends them, and they show again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UserInfoTest {

	/**
	 * The steps depend on their order: each later text check expects all earlier changes, and the
	 * sent map is read only after every sub-screen has returned.
	 */
	@Test
	public void editAndSave() throws Exception {
		StandIn.server().createAccount("edit@example.com", "pw123456", "Eve", 0);
		MainActivity main = StandIn.main("edit@example.com", "pw123456");
		final Activity me = StandIn.tab(main, "4");
		waitForTexts(me, "Eve");
		me.findViewById(com.yuanfen.user.R.id.layout_userinfo_item).performClick();
		// The started activity is not launched by Robolectric, so its intent is taken from the
		// application's shadow and the screen is built from it; editIntent is kept so the screen
		// can be rebuilt at the end.
		final Intent editIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<?> controller = Robolectric.buildActivity(Class.forName(editIntent.getComponent().getClassName())
				.asSubclass(Activity.class), editIntent).setup();
		final Activity edit = controller.get();
		// This waits rather than asserts because the screen fills in from the server after setup;
		// the birthday shown is the account's starting value.
		waitForTexts(edit, "Eve", "1990-01-01");

		// Index 1 of the marriage list must show as "Divorced" but be sent as "2", so the shown
		// text and the sent value differ.
		pick(edit, R.id.click_user_info_weeding, 1);
		// Index 30 of the height list must appear as "175cm" on screen and as "175" in the
		// request.
		pick(edit, R.id.click_user_info_high, 30);
		pick(edit, R.id.click_user_info_country, 1);
		edit.findViewById(R.id.click_user_info_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4, day 20 is May 20 and shows as 1996-05-20.
		date.updateDate(1996, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTexts(edit, "Divorced", "175cm", "China", "1996-05-20");

		// the nickname: empty and 2-32 characters checks, then the new one comes back
		Activity nick = open(edit, R.id.click_user_info_nickname);
		type(nick, R.id.edittxt_user_info_new_nickname, "");
		nick.findViewById(R.id.btn_user_center_info_nickname).performClick();
		assertEquals(nick.getString(com.app.login.R.string.user_nickname_warn), ShadowToast.getTextOfLatestToast());
		// " E " is three characters counting its spaces, yet it draws the invalid-name toast, so
		// the length rule is judged on the text without its surrounding spaces.
		type(nick, R.id.edittxt_user_info_new_nickname, " E ");
		nick.findViewById(R.id.btn_user_center_info_nickname).performClick();
		assertEquals(nick.getString(com.app.login.R.string.regist_name_buhefa), ShadowToast.getTextOfLatestToast());
		type(nick, R.id.edittxt_user_info_new_nickname, "Evelyn");
		nick.findViewById(R.id.btn_user_center_info_nickname).performClick();
		// This must come after the save click, because back() asserts that the nickname screen is
		// finishing and forwards the result it set.
		back(edit, nick);

		// the monologue: at least 15 characters
		Activity monologue = open(edit, R.id.click_user_info_monologue);
		// The text is 14 characters even with its spaces, one short of the 15 required.
		type(monologue, R.id.edittxt_user_info_monologue, " Too short    ");
		monologue.findViewById(R.id.btn_user_info_monologue_save).performClick();
		assertEquals(monologue.getString(R.string.txt_dialog_body_userinfo), ShadowToast.getTextOfLatestToast());
		type(monologue, R.id.edittxt_user_info_monologue, "I love hiking by the sea");
		monologue.findViewById(R.id.btn_user_info_monologue_save).performClick();
		back(edit, monologue);

		// the regions often visited, as custom tags
		Activity regions = open(edit, R.id.click_user_often_region);
		ListView tags = (ListView) regions.findViewById(R.id.lst_custom_tags);
		type(tags.getChildAt(0), R.id.edit_item_write, "Beijing");
		regions.findViewById(R.id.txt_custom_tag_add).performClick();
		// The add button only changes the adapter; populateItems lays out the new row so that
		// getChildAt(1) exists to type into.
		Shadows.shadowOf(tags).populateItems();
		type(tags.getChildAt(1), R.id.edit_item_write, "Paris");
		regions.findViewById(com.app.login.R.id.btn_top_right).performClick();
		back(edit, regions);

		// the characters, checked in a list
		Activity characters = open(edit, R.id.click_user_info_character);
		ListView checks = (ListView) characters.findViewById(R.id.lst_seletor);
		// The first two rows are expected to come back as Kind and Funny.
		checks.getChildAt(0).performClick();
		checks.getChildAt(1).performClick();
		characters.findViewById(com.app.login.R.id.btn_top_right).performClick();
		back(edit, characters);

		// a hobby group with a custom tag; leaving the hobbies screen hands them to the edit screen
		edit.findViewById(R.id.click_user_info_aihao).performClick();
		// The hobbies screen is not started for a result, so its intent comes from
		// getNextStartedActivity and no back() call follows for it.
		Intent hobbiesIntent = Shadows.shadowOf(edit).getNextStartedActivity();
		Activity hobbies = Robolectric.buildActivity(Class.forName(hobbiesIntent.getComponent().getClassName())
				.asSubclass(Activity.class), hobbiesIntent).setup().get();
		Activity sports = open(hobbies, R.id.layout_user_sports);
		((ListView) sports.findViewById(R.id.lst_seletor)).getChildAt(0).performClick();
		Activity custom = open(sports, R.id.layout_custom_tag);
		type(((ListView) custom.findViewById(R.id.lst_custom_tags)).getChildAt(0), R.id.edit_item_write, "Yoga");
		custom.findViewById(com.app.login.R.id.btn_top_right).performClick();
		back(sports, custom);
		sports.findViewById(com.app.login.R.id.btn_top_right).performClick();
		back(hobbies, sports);
		hobbies.findViewById(com.app.login.R.id.btn_top_left).performClick();
		// The trailing commas are how the edit screen shows the joined lists; the saved request
		// and the rebuilt screen show the regions without the last comma.
		waitForTexts(edit, "Evelyn", "I love hiking by the sea", "Beijing,Paris,", "Kind,Funny,");

		edit.findViewById(com.app.login.R.id.btn_top_right).performClick();
		// Saving is asynchronous, so this polls until the server has recorded a request on the
		// update path; lastRequest holds one field map per path.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.server().lastRequest.containsKey("/api/users/update");
			}
		});
		Map<String, String> sent = StandIn.server().lastRequest.get("/api/users/update");
		assertEquals("2", sent.get("marriage"));
		assertEquals("175", sent.get("height"));
		assertEquals("1996-05-20", sent.get("birthday"));
		assertEquals("Beijing,Paris", sent.get("often_regions"));
		// "1," is the value sent for the first sports row, comma included, while the custom tag
		// travels separately as custom_sports.
		assertEquals("1,", sent.get("sports"));
		assertEquals("Yoga", sent.get("custom_sports"));
		// A fresh edit screen built from the same intent loads from the server again, so these
		// texts show the update was stored and not just kept in the old screen.
		final Activity again = Robolectric.buildActivity(edit.getClass(), editIntent).setup().get();
		waitForTexts(again, "Evelyn", "Divorced", "175cm", "China", "1996-05-20", "I love hiking by the sea", "Beijing,Paris", "Kind,Funny");
		// The logged-in session id from RuntimeData lets the test call the profile endpoint
		// directly and read the characters field from the raw response.
		String sid = RuntimeData.getInstance().getSelfData().getSid();
		assertEquals("Kind,Funny", StandIn.request(sid, "/api/users/profile", "id", "").get("characters").getAsString());
	}

	/** Taps the view that opens a sub-screen for its result, and starts that screen as the app asks. */
	private static Activity open(Activity from, int view) throws Exception {
		from.findViewById(view).performClick();
		// Only activities started for a result are found here, so open() fits sub-screens launched
		// that way; setup() then creates, starts and resumes the new screen.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Hands the result of the finished sub-screen back to the screen that opened it. */
	private static void back(Activity to, Activity from) {
		// This fails when the sub-screen did not finish, for example when a validation toast kept
		// it open.
		assertTrue(from.isFinishing());
		// The sub-screen's own intent, result code and result data are passed to the opener's
		// onActivityResult through its shadow.
		Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
	}

	/**
	 * parent is either an Activity or a View such as a list row, so the same helper can type into
	 * rows of the tag lists; any other type fails the cast.
	 */
	private static void type(Object parent, int id, String text) {
		EditText field = (EditText) (parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((android.view.View) parent).findViewById(id));
		field.setText(text);
	}

	/** Opens a field's choice list and taps the item at index. */
	private static void pick(Activity edit, int field, int index) throws Exception {
		edit.findViewById(field).performClick();
		// The choice list lives in a PopupWindow, so it is taken as the latest one the application
		// shadow recorded.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lst_multiple);
		// No row view is passed, and the same index serves as both position and id.
		list.performItemClick(null, index, index);
	}

	/**
	 * Polls through StandIn.waitFor until every given string is among StandIn.texts(activity), so
	 * it can wait for text that appears after a server reply.
	 */
	private static void waitForTexts(final Activity activity, final String... texts) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.texts(activity).containsAll(Arrays.asList(texts));
			}
		});
	}
}
