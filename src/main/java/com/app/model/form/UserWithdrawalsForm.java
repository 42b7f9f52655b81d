/*
 * Carries the amounts the withdrawal screen starts with, as plain fields with getters and setters.
 */
package com.app.model.form;

/**
 * Opens the withdrawal screen: index 0 cash withdrawal, otherwise exchange for gold.
 */
public class UserWithdrawalsForm extends Form {
	private float dollar_money;
	private int exchange_gold;
	/**
	 * Picks the mode the class comment describes. The default 0 opens cash withdrawal.
	 */
	private int index;

	public float getDollar_money() {
		return dollar_money;
	}

	public void setDollar_money(float dollar_money) {
		this.dollar_money = dollar_money;
	}

	public int getExchange_gold() {
		return exchange_gold;
	}

	public void setExchange_gold(int exchange_gold) {
		this.exchange_gold = exchange_gold;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
