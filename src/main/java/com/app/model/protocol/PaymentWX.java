/*
 * Read-only fields of a mobile payment order; all seven are Strings, timestamp included, and each
 * stays null when the reply left it out.
 */
package com.app.model.protocol;

/**
 * WeChat Pay order.
 */
public class PaymentWX extends BaseProtocol {
	private String appid;
	private String noncestr;
	/**
	 * Named package_value because package is a Java keyword and cannot be a field name.
	 */
	private String package_value;
	private String sign;
	private String partnerid;
	private String prepayid;
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPackage_value() {
		return package_value;
	}

	public String getSign() {
		return sign;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
