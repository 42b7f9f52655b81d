package com.app.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.app.controller.ControllerFactory;
import com.app.giftreceive.GiftListTest;
import com.app.model.form.WebForm;
import com.app.webwidget.WebPagesTest;
import com.galbeto.main.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.MoneyApi;

/**
 * Paying for coins from the recharge page, by each channel the order page offers: the payment is
 * made on the server, the channel's SDK answers unpaid, the app says the payment failed, and
 * nothing is granted. The Alipay app channel asks for the Alipay app. (The payment-failed reminder,
 * opened by a polled notice, is in NoticesTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class PaymentTest {

	@Test
	public void everyChannelAnswersUnpaid() throws Exception {
		MoneyApi money = StandIn.server().money;
		String id = StandIn.server().createAccount("pia@example.com", "pw1234", "Pia", 0).get("id").getAsString();
		money.addProduct("money", "500 coins", "4.99");
		Activity me = GiftListTest.openMe("pia@example.com", "pw1234");
		me.findViewById(com.yuanfen.user.R.id.layout_jinbi_item).performClick();
		Activity web = StandIn.next(me);
		WebView view = WebPagesTest.webView(web);
		String products = WebPagesTest.load(view, shadowOf(view).getLastLoadedUrl());
		String order = WebPagesTest.click(view, WebPagesTest.link(products, "500 coins"));

		assertTrue(pay(view, order, "alipay_sdk", "Alipay payment failed"));
		assertTrue(pay(view, order, "google", "Payment failed"));
		assertTrue(pay(view, order, "ocean", "Payment failed"));
		assertTrue(pay(view, order, "weixin", null));
		Activity wechat = StandIn.next(web);
		StandIn.waitFor(() -> "WeChat payment failed".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(wechat.isFinishing());
		assertTrue(pay(view, order, "alipay_acquire", "请先安装支付宝"));
		// the channels offered stay the ones the router knows
		me.findViewById(com.yuanfen.user.R.id.layout_jinbi_item).performClick();
		assertEquals("weixin,alipay_sdk,google,ocean,alipay_acquire", android.net.Uri.parse(((WebForm) shadowOf(me)
				.getNextStartedActivity().getSerializableExtra("param")).getUrl()).getQueryParameter("sdks"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		List<String> types = new ArrayList<String>();
		for (JsonObject payment : money.payments.values()) {
			types.add(payment.get("payment_type").getAsString());
			assertEquals(id, payment.get("user_id").getAsString());
			assertEquals("unpaid", payment.get("status").getAsString());
		}
		assertEquals("[alipay_sdk, google, ocean, weixin]", types.toString());
		assertEquals(0, money.coins(id));
		assertNull(ControllerFactory.getAppController().getTempData("sdk_result", false));
		shadowOf(view).setCanGoBack(false);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
	}

	/** Taps the order page's link for the channel; returns whether the app took it, after its message. */
	private static boolean pay(WebView view, String order, String type, String message) throws Exception {
		ShadowToast.reset();
		boolean taken = WebPagesTest.click(view, WebPagesTest.link(order, type)) == null;
		if (message != null) {
			StandIn.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		}
		return taken;
	}
}
