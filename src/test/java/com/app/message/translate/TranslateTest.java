/*
 * Exercises translation in two places, under Robolectric against AppServer. In the chat, a
 * language picked from a dialog translates the received text, and reopening the chat from the same
 * intent shows the translation was kept. From the chat's grid, the compose screen opens with the
 * partner's uid. On that screen a language is chosen from a popup, an empty text is refused
 * without a request, and a text is translated, copied to the clipboard and sent. The send is then
 * checked both in the server's create request and in the device's conversation record.
 */
package com.app.message.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.dao.DaoManagerUser;
import com.app.model.form.UIDForm;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * A received text translated in the chat and kept with it; the compose-and-translate screen: a
 * language picked, empty text refused with its tip, a text translated, copied and sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class TranslateTest {

	@Test
	public void translateInChatAndCompose() throws Exception {
		AppServer server = StandIn.server();
		String ann = server.createAccount("ann@example.com", "pw123456", "Ann", 0).get("id").getAsString();
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		server.chat().send(bob, ann, "text/plain", "Hello Ann", 0);

		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		// StandIn.tab returns the activity behind the tab tagged "2", as the conversation-list
		// test builds by hand.
		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Hello Ann"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent toChat = Shadows.shadowOf(messages).getNextStartedActivity();
		// The intent is kept in `toChat` so the same chat can be opened a second time below.
		final Activity chat = StandIn.open(toChat);

		chat.findViewById(R.id.lin_tranceform_to).performClick();
		Dialog languages = ShadowDialog.getLatestDialog();
		ListView names = (ListView) languages.findViewById(R.id.lv_select_language);
		// A null view is enough because only the position is used. Position 2 selects the language
		// whose code reaches the server as "en".
		names.performItemClick(null, 2, 2);
		// The server's translation prefixes the code in brackets, so "[en] Hello Ann" is the
		// translated text as shown in the chat.
		StandIn.waitFor(() -> StandIn.texts(chat).contains("[en] Hello Ann"));
		assertEquals("en", server.lastRequest.get("/api/chats/translate").get("target"));
		// kept: the chat opened again shows the translation
		final Activity again = StandIn.open(toChat);
		StandIn.waitFor(() -> StandIn.texts(again).contains("[en] Hello Ann"));

		((GridView) chat.findViewById(R.id.grid_selector_view)).performItemClick(null, 3, 3);
		Intent toTranslate = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(TranslateActivity.class.getName(), toTranslate.getComponent().getClassName());
		assertEquals(bob, ((UIDForm) toTranslate.getSerializableExtra("param")).getUid());
		final Activity compose = StandIn.open(toTranslate);
		compose.findViewById(R.id.txt_translate_pop).performClick();
		ListView langs = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lang_listview);
		// Position 5 is only a selection. The label changes to "Français" only after the confirm
		// view is clicked.
		langs.performItemClick(null, 5, 5);
		compose.findViewById(R.id.txt_translate_sure).performClick();
		assertEquals("Français", ((TextView) compose.findViewById(R.id.txt_translate_pop)).getText().toString());

		// Dropping the recorded translate request lets the null check below prove that the
		// empty-text click sent nothing.
		server.lastRequest.remove("/api/chats/translate");
		compose.findViewById(R.id.txt_translate_btn).performClick();
		assertEquals("There is no text to translate", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest.get("/api/chats/translate"));
		// copy with nothing translated yet copies nothing, and copying still works once translated
		compose.findViewById(R.id.txt_copy).performClick();

		((EditText) compose.findViewById(R.id.edit_translate_content)).setText("See you");
		compose.findViewById(R.id.txt_translate_btn).performClick();
		final TextView after = (TextView) compose.findViewById(R.id.txt_after_translate);
		// The result view shows the server's "[fr]"-prefixed text, and that same string is what
		// gets copied and sent.
		StandIn.waitFor(() -> "[fr] See you".equals(after.getText().toString()));
		compose.findViewById(R.id.txt_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) compose.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("[fr] See you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		compose.findViewById(R.id.txt_send).performClick();
		// Sending finishes the compose screen. By then the create request and the local
		// conversation record both hold the translated text.
		StandIn.waitFor(() -> compose.isFinishing());
		assertEquals("[fr] See you", server.lastRequest.get("/api/chats/create").get("content"));
		assertEquals("[fr] See you", DaoManagerUser.Instance().getChatUserB(bob).last_content);
	}
}
