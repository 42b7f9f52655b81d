// Stand-in for the WeChat SDK (billing, answers unpaid): a WeChat app that supports payment is there, but its
// user never pays: a pay request comes back, as the SDK brings it, to the app's <package>.wxapi.WXPayEntryActivity
// with the pay response "cancelled by the user" (errCode -2), which handleIntent hands to the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	// the SDK's command type of a pay request and its response
	private static final int COMMAND_PAY_BY_WX = 5;
	private static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq) || !((PayReq) req).checkArgs()) {
					return false;
				}
				Intent result = new Intent();
				result.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				result.putExtra("wx_command_type", COMMAND_PAY_BY_WX);
				result.putExtra("wx_err_code", ERR_USER_CANCEL);
				result.putExtra("wx_prepay_id", ((PayReq) req).prepayId);
				context.startActivity(result);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_command_type")) {
					return false;
				}
				final int type = intent.getIntExtra("wx_command_type", 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("wx_err_code", ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x22000001;
			}
		};
	}
}
