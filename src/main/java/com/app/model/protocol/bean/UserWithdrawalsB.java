/*
 * Describes one withdrawal request as plain settable fields: the kind of request, the amount, a
 * name and an Alipay account name.
 */
package com.app.model.protocol.bean;

/**
 * A withdrawal request: type 2 cash to an Alipay account, type 1 exchange for gold.
 */
public class UserWithdrawalsB {
	private int type;
	/**
	 * Kept as a float, so a fractional amount such as 12.5 is kept as given.
	 */
	private float amount;
	private String name;
	private String alipay_user_name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlipay_user_name() {
		return alipay_user_name;
	}

	public void setAlipay_user_name(String alipay_user_name) {
		this.alipay_user_name = alipay_user_name;
	}
}
