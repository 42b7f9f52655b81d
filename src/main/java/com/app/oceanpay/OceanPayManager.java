/*
 * Runs a card payment through the OceanPay SDK. pay shows a progress indicator and asks the user
 * controller for payment details for the given url and type. When the reply carries ErrorNone, it
 * sets up the shared OceanPay instance and starts the payment with a map of order, billing and
 * shipping fields. The SDK reports back through listener, and both its error branch and a rejected
 * reply go to fail. The activity field is set by pay and used by every toast and progress call, so
 * pay must run before any callback fires.
 */
package com.app.oceanpay;

import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.PaymentOceanP;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.example.oceanpay.R;
import com.oceanpay.OceanPay;

import java.util.HashMap;
import java.util.Map;

public class OceanPayManager {
	private OceanPay oceanPay = null;
	private BaseActivity activity = null;
	/**
	 * On success this logs the response, shows a toast, stores "success" under "sdk_result" in the
	 * app temp data and hides progress; errorInfo is not read.
	 */
	OceanPay.OceanPayListener listener = new OceanPay.OceanPayListener() {

		@Override
		public void onResult(Object oceanPayRespInfo, boolean error,
				Map<String, Object> errorInfo) {
			if (error) {
				fail();
			} else {
				MLog.i("状态:支付成功\n");
				MLog.i(oceanPayRespInfo.toString());
				Toast.makeText(activity, activity.getString(R.string.pay_sucess), Toast.LENGTH_SHORT).show();
				ControllerFactory.getAppController().setTempData("sdk_result",
						"success");
				stopProcess();
			}
		}
	};

	/**
	 * Returns true at once whatever happens; the outcome arrives later through dataCallback and
	 * then listener.
	 */
	public boolean pay(BaseActivity activity, String payType,
			String url) {
		this.activity = activity;
		startProcess();
		ControllerFactory.getUserController().getPaymentOcean(url,
				payType, new RequestDataCallback<PaymentOceanP>() {
					@Override
					public void dataCallback(PaymentOceanP obj) {
						// A null reply or any error code other than ErrorNone skips the SDK
						// entirely and hides progress through fail.
						if (null != obj
								&& obj.getError_code() == PaymentOceanP.ErrorNone) {
							// The SDK is set up only once per manager, so later payments keep the
							// account, terminal, secure code and test mode from the first
							// successful reply.
							if (null == oceanPay) {
								oceanPay = OceanPay.getInstance();
								// SDK所在Activity
								oceanPay.setContext(activity);
								// 设置账号
								oceanPay.setAccount(obj.account);
								//设置终端号
								oceanPay.setTerminal(obj.terminal);
								// 设置SecureCode
								oceanPay.setSecureCode(obj.secure_code);
								//设置是否为测试模式
								oceanPay.setTestMode(obj.test_mode);
							}
							// Keys are the names passed to startPayWithParams, and each value is
							// copied from the reply as is, nulls included.
							Map<String, String> params = new HashMap<String, String>();
							// 以下为各种必要的参数信息,根据返回信息.
							params.put("account", obj.account);
							params.put("terminal", obj.terminal);
							params.put("backUrl", obj.back_url);
							params.put("noticeUrl", obj.notice_url);
							params.put("productName", obj.product_name);
							params.put("accountName", obj.account_name);
							params.put("order_number", obj.order_number);
							params.put("order_currency", obj.order_currency);
							params.put("order_amount", obj.amount);
							params.put("order_notes", obj.order_notes);
							params.put("billing_firstName",
									obj.billing_first_name);
							params.put("billing_lastName",
									obj.billing_last_name);
							params.put("billing_email", obj.billing_email);
							params.put("billing_phone", obj.billing_phone);
							params.put("billing_country", obj.billing_country);
							params.put("billing_state", obj.billing_state);
							params.put("billing_city", obj.billing_city);
							params.put("billing_address", obj.account);
							params.put("billing_zip", obj.billing_zip);
							params.put("ship_firstName", obj.ship_first_name);
							params.put("ship_lastName", obj.ship_last_name);
							params.put("ship_phone", obj.ship_phone);
							params.put("ship_country", obj.ship_country);
							params.put("ship_state", obj.ship_state);
							params.put("ship_city", obj.ship_city);
							params.put("ship_addr", obj.ship_addr);
							params.put("ship_zip", obj.ship_zip);

							oceanPay.startPayWithParams(params, listener);
						} else {
							fail();
						}
					}
				});
		return true;
	}

	/**
	 * Hides progress before the failure toast, so the indicator is not left showing after an
	 * error.
	 */
	private void fail() {
		stopProcess();
		Toast.makeText(activity, activity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
		
	}
	/**
	 * start process gray
	 */
	private void startProcess() {
		// Guards against pay never having set an activity.
		if (activity != null)
			activity.showProgress(activity.getString(R.string.pay_process));
	}

	/**
	 * after process
	 */
	private void stopProcess() {
		if (activity != null)
			activity.hideProgress();
	}

}
