package com.yiyuans.app.yyygweex.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.app.wxpay.WXPayManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The WeChat app opens this activity (the SDK's fixed name, under the app's package) with the
 * result of a payment; the result goes to WXPayManager.onResp, and the screen closes.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), WXPayManager.getInstance());
		finish();
	}
}
