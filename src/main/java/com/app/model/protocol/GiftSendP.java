/*
 * One page of the gifts the user sent, with a total count and paging state; the list is null and
 * the numbers are 0 until the reply sets them.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftSendItemB;
import java.util.List;

/**
 * One page of the gifts the user sent.
 */
public class GiftSendP extends BaseProtocol {
	private List<GiftSendItemB> user_gifts;
	/**
	 * A separate value taken from the reply, not a count of user_gifts, which holds one page only.
	 */
	private int send_total_number;
	private int current_page;
	private int total_page;

	public List<GiftSendItemB> getUser_gifts() {
		return user_gifts;
	}

	public int getSend_total_number() {
		return send_total_number;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}
}
