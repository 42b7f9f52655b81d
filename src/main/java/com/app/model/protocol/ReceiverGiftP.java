/*
 * One page of received gifts with a count and a money total; these two are separate values from
 * the reply, not sums over user_gifts.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ReceiverGiftB;
import java.util.List;

/**
 * One page of the gifts the user received, with their total value.
 */
public class ReceiverGiftP extends BaseProtocol {
	private List<ReceiverGiftB> user_gifts;
	private int received_total_number;
	/**
	 * A float, so a decimal total such as 0.1 is held only as the nearest binary value.
	 */
	private float total_dollar_money;
	private int current_page;
	private int total_page;

	public List<ReceiverGiftB> getUser_gifts() {
		return user_gifts;
	}

	public int getReceived_total_number() {
		return received_total_number;
	}

	public float getTotal_dollar_money() {
		return total_dollar_money;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}
}
