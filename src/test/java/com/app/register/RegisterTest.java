package com.app.register;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.app.model.RuntimeData;
import com.example.registerwidget1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.RegisterActivity;
import com.galbeto.main.activity.UploadavatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Signing up with a nickname makes an account on the server, logs in with it and asks for a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class RegisterTest {

	@Test
	public void signUp() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.edit_name_regist)).setText("Carl");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(UploadavatarActivity.class, StandIn.next(register).getClass());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeData.getInstance().getConfigData().getLastUid().length() > 0;
			}
		});
		assertEquals("Carl", RuntimeData.getInstance().getSelfData().nickname);
		assertEquals(StandIn.server().lastRequest.get("/api/users/register").get("sid"),
				RuntimeData.getInstance().getSelfData().getSid());
	}
}
