package com.galbeto.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Test helpers: the stand-in server, the app's Application pointed at it through the saved
 * setting "surl" before it starts, and waiting on the main looper while requests run.
 */
public class StandIn {
	private static AppServer server;

	public static synchronized AppServer server() {
		if (server == null) {
			try {
				server = new AppServer();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	/** The app's own Application, started after "surl" is saved. */
	public static class App extends DatingApplication {
		@Override
		public void onCreate() {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("surl", server().url()).commit();
			super.onCreate();
		}
	}

	/** Runs the main looper, its clock going with the real one, until the condition holds, or fails after 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one, and starts that one. */
	public static Activity next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = Shadows.shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return open(started[0]);
	}

	/** Starts the activity that the intent names, with that intent. */
	public static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Logs in on the login screen as a user does, with an account made on the server; returns the
	 * screen the app opens next (the batch greet, not yet done today).
	 */
	public static Activity login(String loginName, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(com.app.login.R.id.txt_this_login).performClick();
		((EditText) login.findViewById(com.app.login.R.id.edtTxt_username)).setText(loginName);
		((EditText) login.findViewById(com.app.login.R.id.edtTxt_password)).setText(password);
		login.findViewById(com.app.login.R.id.btn_login).performClick();
		return next(login);
	}

	/** Starts the main screen's tab from the intent that its TabHost holds for the tag. */
	public static Activity tab(TabActivity main, String tag) throws Exception {
		return open(Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** Logs in, and returns the main screen, past the batch greet by its skip button where the app shows it (once a day). */
	public static MainActivity main(String loginName, String password) throws Exception {
		Activity next = login(loginName, password);
		if (next instanceof MainActivity) {
			return (MainActivity) next;
		}
		next.findViewById(com.app.login.R.id.btn_top_right).performClick();
		return (MainActivity) next(next);
	}

	/**
	 * A request to the stand-in server as the session's account, as its own phone would send it: the
	 * sid and the form's fields (name, value, name, value...) posted URL-encoded; returns the JSON reply.
	 */
	public static JsonObject request(String sid, String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder("sid=" + sid);
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "utf-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("utf-8"));
		out.close();
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "utf-8")).getAsJsonObject();
	}

	/** The same request as the account that the server's createAccount made (its id and sid). */
	public static JsonObject request(JsonObject as, String path, String... fields) throws Exception {
		return request(as.get("sid").getAsString(), path, fields);
	}

	/** The texts a user sees on the screen. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
