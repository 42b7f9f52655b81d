package com.app.model.protocol;

/**
 * Balance of the user: dollars to withdraw and gold to exchange.
 */
public class UserAccountsInfoP extends BaseProtocol {
	private float dollar_money;
	private int exchange_gold;

	public float getDollar_money() {
		return dollar_money;
	}

	public int getExchange_gold() {
		return exchange_gold;
	}
}
