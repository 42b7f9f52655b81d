/*
 * Holds the order and signing values for one Alipay payment as plain strings, set through setters
 * and read through getters; no value is checked or converted here.
 */
package com.app.alipay;

/**
 * 一笔支付宝支付的商品与签约信息，由服务端下单结果填充
 */
public class Alipay {

	private String subject;
	private String feeCount;
	private String orderId;
	private String notifyUrl;
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String rsaPublic;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFeeCount() {
		return feeCount;
	}

	public void setFeeCount(String feeCount) {
		this.feeCount = feeCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getRsaPrivate() {
		return rsaPrivate;
	}

	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}

	public void setRsaPublic(String rsaPublic) {
		this.rsaPublic = rsaPublic;
	}
}
