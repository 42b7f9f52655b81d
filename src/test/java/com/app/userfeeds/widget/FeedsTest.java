package com.app.userfeeds.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.UsersFeedsActivity;
import com.galbeto.main.activity.WebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;


/** The feeds tab: everyone's and friends' feeds, pages, ads; likes, comments, translation, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class FeedsTest {

	/** Makes an account and returns its id and sid. */
	static JsonObject account(String login, String nickname) {
		return StandIn.server().createAccount(login, "pw123456", nickname, 1);
	}

	/** A request to the stand-in server as the account, as another phone would make it. */
	static JsonObject call(JsonObject as, String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder("sid=" + as.get("sid").getAsString());
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "utf-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server().url() + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("utf-8"));
		out.close();
		return JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "utf-8")).getAsJsonObject();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(x -> x.getName().equals(name))) {
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Records that a follows b, as the profile's follow button does (another area's endpoint). */
	static void follow(JsonObject a, JsonObject b) throws Exception {
		Map<String, Set<String>> follows = field(StandIn.server(), "follows");
		follows.computeIfAbsent(a.get("id").getAsString(), k -> new java.util.LinkedHashSet<String>()).add(b.get("id").getAsString());
	}

	/** Logs in and opens the main screen's tab, as its intent says. */
	static Activity tab(String login, String tag) throws Exception {
		Activity main = StandIn.next(StandIn.login(login, "pw123456"));
		Intent intent = Shadows.shadowOf(Shadows.shadowOf(((TabActivity) main).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A drag down at the list's top, or up at its end. */
	static void pull(PullToRefreshBase<?> v, boolean up) throws Exception {
		if (up) {
			((ListView) v.getRefreshableView()).setSelection(v.getRefreshableView().getCount() - 1);
			idle();
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, up ? 400 : 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, up ? 10 : 400, 0));
	}

	static void idle() {
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** The row at the list's position (the header is 0), scrolled into view. */
	static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(com.example.usersfeedswidget.R.id.prl_feeds)).getListView();
	}

	static JsonObject ad(String id, int actionType, int positionIndex) throws Exception {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", id);
		ad.addProperty("image", "");
		ad.addProperty("show_url", "/ads/" + id);
		ad.addProperty("action_type", actionType);
		ad.addProperty("position_index", positionIndex);
		List<JsonObject> ads = field(field(StandIn.server(), "feed"), "advertisings");
		ads.add(ad);
		return ad;
	}

	@Test
	public void browseFeedsWithPagesAndAds() throws Exception {
		JsonObject ann = account("ann@example.com", "Ann");
		JsonObject bob = account("bob@example.com", "Bob");
		for (int i = 1; i <= 11; i++) {
			call(bob, "/api/feeds/create", "content", "Bob's feed " + i);
		}
		ad("71", 2, 1);
		ad("72", 3, 2);
		ad("73", 1, 3);
		Activity feeds = tab("ann@example.com", "1");
		assertEquals(UsersFeedsActivity.class, feeds.getClass());
		PullToRefreshBase<?> prl = (PullToRefreshBase<?>) feeds.findViewById(com.example.usersfeedswidget.R.id.prl_feeds);
		ListView list = list(feeds);
		// the header, ten feeds and the three ads at their places
		StandIn.waitFor(() -> list.getAdapter().getCount() == 14);
		assertTrue(StandIn.texts(feeds).contains("Bob's feed 11"));
		// a new feed shows after a pull at the top; the next page after a pull at the end
		call(bob, "/api/feeds/create", "content", "Bob's feed 12");
		pull(prl, false);
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Bob's feed 12"));
		pull(prl, true);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 16);
		pull(prl, true);
		StandIn.waitFor(() -> feeds.getString(com.example.usersfeedswidget.R.string.souyuan_no_data).equals(ShadowToast.getTextOfLatestToast()));
		// the ads open as their action type says: the app's web screen, the browser, a download
		String sid = "?sid=" + RuntimeData.getInstance().getSelfData().getSid();
		row(list, 2).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		Intent web = Shadows.shadowOf(feeds).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(((WebForm) web.getSerializableExtra("param")).getUrl().startsWith(StandIn.server().url() + "/ads/71" + sid));
		row(list, 3).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		Intent browser = Shadows.shadowOf(feeds.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(StandIn.server().url() + "/ads/72" + sid, browser.getDataString());
		row(list, 4).findViewById(com.example.usersfeedswidget.R.id.iv_ad).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		TextView sure = (TextView) download.findViewById(com.yuanfen.base.R.id.txt_custom_right);
		assertEquals(feeds.getString(com.yuanfen.base.R.string.dialog_selector_sure), sure.getText().toString());
		sure.performClick();
		StandIn.waitFor(() -> StandIn.server().lastRequest.containsKey("/ads/73"));
		// friends' circle: only Cid follows Ann back
		JsonObject cid = account("cid@example.com", "Cid");
		call(cid, "/api/feeds/create", "content", "Cid's feed");
		follow(ann, bob);
		follow(ann, cid);
		follow(cid, ann);
		feeds.findViewById(com.example.usersfeedswidget.R.id.rb_pyq_usersfeeds).performClick();
		StandIn.waitFor(() -> StandIn.texts(feeds).contains("Cid's feed"));
		assertTrue(!StandIn.texts(feeds).contains("Bob's feed 12"));
	}
}
