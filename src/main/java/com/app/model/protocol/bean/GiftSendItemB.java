package com.app.model.protocol.bean;

/**
 * A gift the user sent.
 */
public class GiftSendItemB {
	private String user_id;
	private UserShortB user;
	private GiftB gift;
	private int number;
	/** value of the gifts: price times number */
	private int total_amount;
	private int created_at;

	public String getUser_id() {
		return user_id;
	}

	public UserShortB getUser() {
		return user;
	}

	public GiftB getGift() {
		return gift;
	}

	public int getNumber() {
		return number;
	}

	public int getTotal_amount() {
		return total_amount;
	}

	public int getCreated_at() {
		return created_at;
	}
}
