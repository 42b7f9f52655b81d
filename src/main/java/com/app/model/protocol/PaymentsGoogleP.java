/*
 * Holds a product number and a notify link as public, writable fields.
 */
package com.app.model.protocol;

/**
 * Google Play order.
 */
public class PaymentsGoogleP extends BaseProtocol {
	public String notify_url;
	public String google_product_no;
}
