/*
 * Order fields for a card payment page, kept as public String fields with no getters, so callers
 * read and may overwrite them directly; amount and test_mode are text too, and any parsing falls
 * to the caller.
 */
package com.app.model.protocol;

/**
 * OceanPay order.
 */
public class PaymentOceanP extends BaseProtocol {
	public String account;
	public String terminal;
	public String secure_code;
	public String test_mode;
	public String back_url;
	public String notice_url;
	public String product_name;
	public String account_name;
	public String order_number;
	public String order_currency;
	public String amount;
	public String order_notes;
	/**
	 * The billing_* fields describe the payer and the ship_* fields the delivery; nothing here
	 * copies one group into the other.
	 */
	public String billing_first_name;
	public String billing_last_name;
	public String billing_email;
	public String billing_phone;
	public String billing_country;
	public String billing_state;
	public String billing_city;
	public String billing_zip;
	public String ship_first_name;
	public String ship_last_name;
	public String ship_phone;
	public String ship_country;
	public String ship_state;
	public String ship_city;
	public String ship_addr;
	public String ship_zip;
}
