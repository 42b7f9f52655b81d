package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import java.util.List;

/**
 * One page of the gift shop, with the balance of the user.
 */
public class GiftP extends BaseProtocol {
	private List<GiftB> gifts;
	private int user_money;
	private int current_page;
	private int total_page;

	public List<GiftB> getGifts() {
		return gifts;
	}

	public int getUser_money() {
		return user_money;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}
}
