/*
 * Read-only fields of a payment order: amount, order number, product name, notify link, partner
 * and seller data, keys and a link. All are Strings, the amount included, so any number parsing
 * falls to the caller.
 */
package com.app.model.protocol;

/**
 * Alipay order.
 */
public class PaymentsP extends BaseProtocol {
	private String amount;
	private String payment_no;
	private String product_name;
	private String notify_url;
	private String partner;
	private String seller;
	private String secret_key;
	private String public_key;
	private String url;

	public String getAmount() {
		return amount;
	}

	public String getPayment_no() {
		return payment_no;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	public String getSecret_key() {
		return secret_key;
	}

	public String getPublic_key() {
		return public_key;
	}

	public String getUrl() {
		return url;
	}
}
