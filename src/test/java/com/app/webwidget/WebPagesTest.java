package com.app.webwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.giftreceive.GiftListTest;
import com.app.model.RuntimeData;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.WebActivity;
import com.yiyuans.app.yyygweex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-app web pages from the "me" tab: recharge and VIP product pages loaded with the common
 * fields, their titles, choosing a product (an unpaid order on the server), back through the page
 * history, and the network-error view with its retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class WebPagesTest {

	@Test
	public void rechargeAndVipPages() throws Exception {
		String id = StandIn.server().createAccount("wes@example.com", "pw1234", "Wes", 1).get("id").getAsString();
		StandIn.server().money.addProduct("money", "100 coins", "0.99");
		StandIn.server().money.addProduct("vip", "VIP for a month", "9.99");
		Activity me = GiftListTest.openMe("wes@example.com", "pw1234");

		me.findViewById(com.yuanfen.user.R.id.layout_jinbi_item).performClick();
		final Activity web = StandIn.next(me);
		assertEquals(WebActivity.class, web.getClass());
		WebView view = webView(web);
		Uri url = Uri.parse(shadowOf(view).getLastLoadedUrl());
		assertEquals("/m/products", url.getPath());
		assertEquals("money", url.getQueryParameter("fee_type"));
		assertEquals(RuntimeData.getInstance().getSelfData().getSid(), url.getQueryParameter("sid"));
		assertEquals(RuntimeData.getInstance().getAppConfig().sdks, url.getQueryParameter("sdks"));
		String page = load(view, url.toString());
		assertEquals("Recharge", title(web));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		String pay = click(view, link(page, "100 coins"));
		assertEquals("Pay", title(web));
		assertEquals(1, StandIn.server().money.orders.size());
		assertEquals("unpaid", StandIn.server().money.orders.values().iterator().next().get("status").getAsString());
		assertEquals(id, StandIn.server().money.orders.values().iterator().next().get("user_id").getAsString());
		assertTrue(pay.contains("payment_type=alipay_sdk"));

		back(web);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(view).setCanGoBack(false);
		back(web);
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());

		me.findViewById(com.yuanfen.user.R.id.layout_update_vip).performClick();
		Activity vip = StandIn.next(me);
		view = webView(vip);
		assertEquals("vip", Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("fee_type"));
		assertTrue(load(view, shadowOf(view).getLastLoadedUrl()).contains("VIP for a month"));
		assertEquals("VIP", title(vip));

		// the page cannot be had: the error view shows, and its retry loads the page again
		shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.network_error).getVisibility());
		assertEquals(View.GONE, vip.findViewById(R.id.widget_web).getVisibility());
		vip.findViewById(R.id.btn_network_error).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertEquals(View.GONE, vip.findViewById(R.id.network_error).getVisibility());
	}

	public static WebView webView(Activity web) {
		return (WebView) ((ViewGroup) web.findViewById(R.id.widget_web)).getChildAt(0);
	}

	/** What the WebView does with a page: fetch it, keep it in its history, tell its title and the end of the load. */
	public static String load(WebView view, String url) throws Exception {
		String html = new String(new URL(url).openStream().readAllBytes(), "utf-8");
		ShadowWebView web = shadowOf(view);
		web.pushEntryToHistory(url);
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
		if (title.find()) {
			web.getWebChromeClient().onReceivedTitle(view, title.group(1));
		}
		web.getWebViewClient().onPageFinished(view, url);
		return html;
	}

	/** A tap on a link: the app may take it; otherwise the WebView loads it. Returns the page loaded, or null. */
	public static String click(WebView view, String href) throws Exception {
		if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href)) {
			return null;
		}
		return load(view, href);
	}

	/** The address of the link whose text starts with the text. */
	public static String link(String html, String text) {
		Matcher a = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text)).matcher(html);
		assertTrue(text, a.find());
		return a.group(1).replace("&amp;", "&");
	}

	private static void back(Activity web) {
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String title(Activity web) {
		return ((TextView) web.findViewById(com.app.login.R.id.txt_top_center)).getText().toString();
	}
}
