/*
 * Two cases drive the sign-up screen through its views. They check both the screen the app moves
 * to and what reached StandIn's server. The first fills in only the nickname and checks that the
 * sign-up also logged the app in. The second also picks sex and birthday from their dialogs and
 * reads the login and password the app made from the server's record of the request. It then logs
 * out and logs back in with them on the login screen. Both poll RuntimeData with StandIn.waitFor,
 * because the login that follows sign-up completes after the click has returned.
 */
package com.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.example.registerwidget1.R;
import com.app.controller.ControllerFactory;
import com.app.login.LoginScreenTest;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.RegisterActivity;
import com.galbeto.main.activity.UploadavatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import java.util.concurrent.Callable;

/**
 * Signing up with a nickname makes an account on the server, logs in with it and asks for a photo;
 * the account, with the sex and birthday picked, is one the user can log in to again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class RegisterTest {

	@Test
	public void signUp() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.edit_name_regist)).setText("Carl");
		register.findViewById(R.id.btn_register).performClick();
		// The upload screen is checked before any waiting, so the click itself must start it; the
		// saved uid arrives later, hence the poll below.
		assertEquals(UploadavatarActivity.class, StandIn.next(register).getClass());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty last uid means no login has been saved yet; it turns non-empty once the
				// login that follows sign-up is done.
				return RuntimeData.getInstance().getConfigData().getLastUid().length() > 0;
			}
		});
		assertEquals("Carl", RuntimeData.getInstance().getSelfData().nickname);
		// The sid the app sent with its register request must be the one now held for the
		// signed-in user.
		assertEquals(StandIn.server().lastRequest.get("/api/users/register").get("sid"),
				RuntimeData.getInstance().getSelfData().getSid());
	}

	@Test
	public void signUpThenLogInAgain() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.edit_name_regist)).setText("Fay");
		register.findViewById(R.id.lin_sex_register).performClick();
		// Index 0 in the sex dialog's list is the woman entry, which the label check below
		// confirms and which is sent as sex "0".
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_item);
		sexes.performItemClick(null, 0, 0);
		assertEquals(register.getString(R.string.txt_regist_sex_woman),
				((TextView) register.findViewById(R.id.txt_sex_register)).getText().toString());
		register.findViewById(R.id.lin_bir_register).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the birthday goes out as
		// "1990-05-17".
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper, so the birthday is set before
		// sign-up is pressed.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(UploadavatarActivity.class.getName(), LoginScreenTest.nextIntent(register).getComponent().getClassName());
		Map<String, String> sent = StandIn.server().lastRequest.get("/api/users/register");
		assertEquals("0", sent.get("sex"));
		assertEquals("1990-05-17", sent.get("birthday"));
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				UserDetailP self = RuntimeData.getInstance().getSelfData();
				// Self data is null until the login loads it, and it must be the user saved as
				// last uid before the id is read.
				return self != null && self.id.equals(RuntimeData.getInstance().getConfigData().getLastUid());
			}
		});
		String id = RuntimeData.getInstance().getSelfData().id;
		// The app makes up the login name and password itself, so the expected toast is built from
		// the request the server recorded.
		assertTrue(ShadowToast.showedToast("Welcome! Your account is " + sent.get("login_name") + ", your password "
				+ sent.get("password")));

		// Logs out, so the login screen below starts without a session.
		ControllerFactory.getUserController().exit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(com.app.login.R.id.txt_this_login).performClick();
		EditText name = (EditText) login.findViewById(com.app.login.R.id.edtTxt_username);
		// After the tap on txt_this_login, the username field is filled with the account just
		// made.
		assertEquals(sent.get("login_name"), name.getText().toString());
		((EditText) login.findViewById(com.app.login.R.id.edtTxt_password)).setText(sent.get("password"));
		login.findViewById(com.app.login.R.id.btn_login).performClick();
		assertEquals(BatchGreetActivity.class.getName(), LoginScreenTest.nextIntent(login).getComponent().getClassName());
		// Logging in again with the sent password leads to the same user id the sign-up produced.
		assertEquals(id, RuntimeData.getInstance().getConfigData().getLastUid());
	}
}
