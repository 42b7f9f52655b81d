/*
 * One case drives the shake screen with readings fed to an accelerometer added through
 * Robolectric. A first shake with nobody else shaking ends in the failure toast. After Pia tells
 * the server she has begun shaking, a second shake shows her card. Tapping the card and then the
 * ring opens a chat with her. shake sends the two readings that make one shake, with time passing
 * between them.
 */
package com.app.shake;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.model.dao.bean.ChatUserB;
import com.app.yuanfen.OnlineTest;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shaking the phone on the shake screen (from the online tab's icon): alone, the search finds
 * nobody; with someone else shaking too, that person's card shows, and its ring opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ShakeTest {

	@Test
	public void shakeFindsSomeoneShaking() throws Exception {
		String piaSid = StandIn.server().createAccount("pia@example.com", "pw", "Pia", 0).get("sid").getAsString();
		// The update gives Pia the nickname, sex and birthday her card shows; the id it returns is
		// what the chat intent must carry.
		String pia = StandIn.request(piaSid, "/api/users/update", "nickname", "Pia", "sex", "0", "birthday", "1995-01-01").get("id").getAsString();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = Shadows.shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is registered before the shake screen is built, so the screen has an
		// accelerometer to listen to.
		shadowSensors.addSensor(accelerometer);
		Activity online = OnlineTest.onlineTab("shaker@example.com", "Sid");
		online.findViewById(com.app.login.R.id.btn_top_right).performClick();
		// The online tab's top-right button started the shake screen; its intent is reused to
		// build that screen.
		Intent intent = Shadows.shadowOf(online).getNextStartedActivity();
		final Activity shake = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();

		shake(shadowSensors, accelerometer);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shake.getString(R.string.shake_faild).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// With nobody found, the app tells the server its shake has ended, as the recorded "end"
		// status shows.
		assertEquals("end", StandIn.server().lastRequest.get("/api/users/shake").get("status"));

		// Pia's own "begin" request puts her among those shaking when the second shake searches.
		StandIn.request(piaSid, "/api/users/shake", "status", "begin");
		shake(shadowSensors, accelerometer);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				// The card is a popup window; the poll waits for it to be showing, not merely
				// made.
				return card != null && card.isShowing();
			}
		});
		View card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Pia", ((TextView) card.findViewById(R.id.shake_tv_username)).getText().toString());
		card.findViewById(R.id.shake_popview_linear).performClick();
		// Tapping the card opens the user detail panel on the same screen.
		assertEquals(View.VISIBLE, shake.findViewById(R.id.nearby_linearlayout_userdetail).getVisibility());
		shake.findViewById(R.id.nearby_user_imageview_ring).performClick();
		Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries a ChatUserB whose user_id must be Pia's id.
		assertEquals(pia, ((ChatUserB) chat.getSerializableExtra("param")).user_id);
	}

	/** Two accelerometer readings 100 ms apart, far enough apart to count as a shake. */
	private static void shake(ShadowSensorManager sensors, Sensor accelerometer) throws Exception {
		// The first reading is gravity alone on z; the second adds 30 on x and y, a jump large
		// enough to count as a shake.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
		// Advances both the looper clock and real time by 100 ms, so the readings are apart on
		// either clock the screen might measure.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 30, 9.8f}).build());
	}
}
