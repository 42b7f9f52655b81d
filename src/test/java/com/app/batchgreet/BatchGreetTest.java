/*
 * Checks the batch greet shown right after login against the fake server from StandIn. Accounts
 * are made on the server and given photos through its avatar endpoint. The test then logs in,
 * waits for the grid to fill, unchecks cells by clicking them and submits. The result is read from
 * the server's last batch ring request and, in the first test, from the stored user's last greet
 * time.
 */
package com.app.batchgreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;

import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerSys;
import com.app.util.Util;
import com.example.batchgreet.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * After login the batch greet offers up to six people of the other sex with a photo, all checked; the last
 * checked one can't be unchecked; sending greets the checked ones and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class BatchGreetTest {

	@Test
	public void greetTheCheckedOnes() throws Exception {
		// Seven women with photos is one more than the grid shows, so the cap of six is what
		// limits the cells.
		String[] ids = new String[7];
		for (int i = 0; i < 7; i++) {
			JsonObject woman = StandIn.server().createAccount("w" + i + "@example.com", "pw", "W" + i, 0);
			ids[i] = woman.get("id").getAsString();
			uploadAvatar(woman.get("sid").getAsString());
		}
		// Neither of these two may appear: Nia has no photo, and Max is of the same sex as Ben.
		StandIn.server().createAccount("nophoto@example.com", "pw", "Nia", 0);
		uploadAvatar(StandIn.server().createAccount("m@example.com", "pw", "Max", 1).get("sid").getAsString());
		final String self = StandIn.server().createAccount("bg@example.com", "pw123456", "Ben", 1).get("id").getAsString();
		Activity activity = StandIn.login("bg@example.com", "pw123456");
		final GridView grid = (GridView) activity.findViewById(R.id.gridview_wdiget_batch_greet);
		// StandIn.waitFor polls this check until six cells are laid out.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 6;
			}
		});
		for (int i = 0; i < 6; i++) {
			assertTrue(((CheckBox) grid.getChildAt(i).findViewById(R.id.chb_widget_batch_greet_check)).isChecked());
		}
		// Clicking a cell toggles its box, so these five clicks uncheck cells 0 to 4.
		for (int i = 0; i < 5; i++) {
			grid.getChildAt(i).performClick();
		}
		// Cell 5 is now the only one checked, so this click is refused with a toast and the box
		// stays set.
		grid.getChildAt(5).performClick();
		assertTrue(((CheckBox) grid.getChildAt(5).findViewById(R.id.chb_widget_batch_greet_check)).isChecked());
		assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.chb_widget_batch_greet_check)).isChecked());
		assertEquals(activity.getString(R.string.batch_greet_must_one_male), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
		// The main screen opens as soon as the form is submitted, while the success toast only
		// comes with the server's answer, hence the wait.
		assertEquals(MainActivity.class, StandIn.next(activity).getClass());
		final String sent = activity.getString(com.app.login.R.string.app_great_success);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sent.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only the id of the sixth woman, the cell left checked, is sent. This also ties the grid
		// to the order in which the accounts were made.
		assertEquals(ids[5], StandIn.server().lastRequest.get("/api/chats/batch_ring").get("ids"));
		// The send is stored on Ben's user record as today.
		assertTrue(Util.isToday(DaoManagerSys.Instance().getUser(self).lastBatchGreetTime));
	}

	@Test
	public void fewerThanSixKeepOneChecked() throws Exception {
		// Ends up holding the id of the second man, the account made last.
		String last = null;
		for (int i = 0; i < 2; i++) {
			JsonObject man = StandIn.server().createAccount("f" + i + "@example.com", "pw", "F" + i, 1);
			last = man.get("id").getAsString();
			uploadAvatar(man.get("sid").getAsString());
		}
		StandIn.server().createAccount("few@example.com", "pw123456", "Fay", 0);
		RuntimeData.lastGreetTime = 0; // the batch greet shows once a day on a phone
		Activity activity = StandIn.login("few@example.com", "pw123456");
		final GridView grid = (GridView) activity.findViewById(R.id.gridview_wdiget_batch_greet);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for more than one cell, since the number shown is not fixed here.
				return grid.getChildCount() > 1;
			}
		});
		// With fewer than six candidates the grid shows fewer than six cells. Clicking every cell
		// in order unchecks all but the last, which must stay checked.
		int shown = grid.getChildCount();
		assertTrue(shown < 6);
		for (int i = 0; i < shown; i++) {
			grid.getChildAt(i).performClick();
		}
		assertTrue(((CheckBox) grid.getChildAt(shown - 1).findViewById(R.id.chb_widget_batch_greet_check)).isChecked());
		activity.findViewById(R.id.btn_widget_batch_greet_submit).performClick();
		StandIn.next(activity);
		final String sent = activity.getString(com.app.login.R.string.app_great_success);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sent.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The last cell belongs to the last account made, so its id alone is sent.
		assertEquals(last, StandIn.server().lastRequest.get("/api/chats/batch_ring").get("ids"));
	}

	/** Another account sets its photo, as its own app would upload it. */
	private static void uploadAvatar(String sid) throws Exception {
		// The session id of another account goes into the form, so the photo is set for that
		// account and not for the logged-in one.
		HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server().url() + "/api/users/create_avatar").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
		OutputStream out = c.getOutputStream();
		// Builds a multipart body by hand with boundary XYZ: a sid field, then a file part named
		// a.png, closed by the boundary with two trailing dashes.
		out.write(("--XYZ\r\nContent-Disposition: form-data; name=\"sid\"\r\n\r\n" + sid + "\r\n--XYZ\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\nPNG\r\n--XYZ--\r\n").getBytes("utf-8"));
		out.close();
		// Reading the response code sends the request; 200 means the server took the photo.
		assertEquals(200, c.getResponseCode());
	}
}
