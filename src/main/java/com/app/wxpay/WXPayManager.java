/*
 * Runs a WeChat payment from start to result. pay() shows a progress dialog and asks the user
 * controller for signed payment parameters. The callback copies them into a PayReq, calls init()
 * to build an IWXAPI for the returned app id, and sends the request. WeChat's answer reaches
 * onResp() through handleIntent, which hides the progress, shows a toast and, on success, stores
 * "sdk_result" in the app controller's temp data. One shared instance holds the activity of the
 * latest pay() call. init() must run before onResp(), because init() assigns appController.
 */
package com.app.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.model.AppConfig;
import com.app.model.protocol.PaymentWX;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayManager implements IWXAPIEventHandler {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static WXPayManager _instance = null;
	private IAppController appController = null;
	/**
	 * The channel name "weixin". It is registered with the app controller and added to the
	 * config's sdks list by init.
	 */
	private final String sdkName;
	/**
	 * Set by each pay call; the progress dialog and the toasts use it.
	 */
	private BaseActivity activity = null;
	/**
	 * Replaced on every init call.
	 */
	private IWXAPI api;

	public static WXPayManager getInstance() {
		if (_instance == null) {
			_instance = new WXPayManager();
		}
		return _instance;
	}

	private WXPayManager() {
		appController = null;
		activity = null;
		sdkName = "weixin";
		// Runs once, since only the singleton is ever constructed.
		ControllerFactory.getAppController().registerPaySDK(sdkName);
	}

	/**
	 * Returns true at once. The outcome arrives later, first through the server callback and then
	 * through onResp.
	 */
	public boolean pay(final BaseActivity activity, String payType, String pay_key) {
		this.activity = activity;
		MLog.e("WXpayManager", "start");
		startProcess();
		ControllerFactory.getUserController().getPaymentWX(pay_key, payType, new RequestDataCallback<PaymentWX>() {

			@Override
			public void dataCallback(PaymentWX obj) {
				if (obj != null) {
					// Only an error-free server reply leads to a pay request.
					if (obj.getError() == obj.ErrorNone) {
						
						PayReq req = new PayReq();
						req.appId = obj.getAppid();
						req.nonceStr = obj.getNoncestr();
						req.packageValue = obj.getPackage_value();
						req.sign = obj.getSign();
						req.partnerId = obj.getPartnerid();
						req.prepayId = obj.getPrepayid();
						req.timeStamp = obj.getTimestamp();

						// init has to come before sendReq because it creates api and registers the
						// app id from this reply.
						init(ControllerFactory.getAppController().getCurrentActivity(), obj.getAppid());
						req.checkArgs();
						boolean res = api.sendReq(req);

						MobclickAgent.onEvent(activity, "wx_02");
						if (res) {
							MLog.e("mx", "send");
						}
					}
				} else {
					showToast(R.string.wxpay_fail);
				}
			}

		});
		return true;
	}

	@Override
	public void onReq(BaseReq req) {
	
	}
	
	@Override
	public void onResp(BaseResp resp) {
		MLog.e("wxpay", "onResp");
		stopProcess();
		// 5: response type of a WeChat pay request
		if (resp.getType() == 5) {
			// errCode 0 is the only success case; only then is "sdk_result" set to "success".
			if (resp.errCode == 0) {
				showToast(R.string.wxpay_success);
				// appController is assigned in init, so this depends on pay having called init
				// first.
				appController.setTempData("sdk_result", "success");
			} else {
				showToast(R.string.wxpay_fail);
			}
		} else {
			showToast(R.string.wxpay_fail);
		}
	}
	
	private void startProcess() {
		if (null != activity) {
			activity.showProgress(activity.getString(R.string.wxpay_process), true);
		}

	}

	private void stopProcess() {
		if (null != activity) {
			activity.hideProgress();
		}

	}

	private void showToast(int msgResId) {
		// Hides the progress dialog first so it does not stay over the message.
		stopProcess();
		Toast.makeText(activity, msgResId, Toast.LENGTH_LONG).show();
	}

	public void init(Activity activity, String appId) {
		if (appController == null) {
			appController = ControllerFactory.getAppController();
		}

		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp(appId);
		// Hands the current activity's intent to WeChat, which dispatches any result it carries to
		// onReq or onResp here.
		api.handleIntent(ControllerFactory.getAppController().getCurrentActivity().getIntent(), this);

		// The channel is added only when WeChat is installed and reports a supported API value at
		// or above this threshold.
		if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001) {
			if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
				appController.getAppConfig().sdks = sdkName;
			} else {
				// A list without the channel gets it appended, e.g. "alipay" becomes "alipay,weixin".
				if (appController.getAppConfig().sdks.indexOf(sdkName) == -1) {
					AppConfig appConfig = appController.getAppConfig();
					appConfig.sdks = appConfig.sdks + "," + sdkName;
				}
			}
		}
	}

	/**
	 * A pure check that registers no app id and builds two separate IWXAPI instances.
	 */
	public boolean isSupportWXapi(Context context) {

		return (WXAPIFactory.createWXAPI(context, null).isWXAppInstalled()
				&& (WXAPIFactory.createWXAPI(context, null).getWXAppSupportAPI() >= 0x22000001));
	}

}
