/*
 * Splits the raw string on semicolons and keeps the text between "resultStatus={" and that part's
 * last "}"; a null or empty input leaves the status null.
 */
package com.app.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝SDK返回的结果串，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus={")) {
				resultStatus = param.substring("resultStatus={".length(), param.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
