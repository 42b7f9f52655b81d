// Stand-in for the OceanPay card payment SDK (billing, answers unpaid): no card form here, so every
// payment reports an error and nothing is paid.
package com.oceanpay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OceanPay {

	public interface OceanPayListener {
		void onResult(Object oceanPayRespInfo, boolean error, Map<String, Object> errorInfo);
	}

	private static OceanPay instance = null;

	public static synchronized OceanPay getInstance() {
		if (instance == null) {
			instance = new OceanPay();
		}
		return instance;
	}

	public void setContext(Context context) {
	}

	public void setAccount(String account) {
	}

	public void setTerminal(String terminal) {
	}

	public void setSecureCode(String secureCode) {
	}

	public void setTestMode(String testMode) {
	}

	public void startPayWithParams(Map<String, String> params, OceanPayListener listener) {
		Map<String, Object> errorInfo = new HashMap<String, Object>();
		errorInfo.put("message", "payment not completed");
		listener.onResult(null, true, errorInfo);
	}
}
