package com.app.model.protocol.bean;

/**
 * A gift the user received.
 */
public class ReceiverGiftB {
	private String sender_id;
	private UserShortB sender_user;
	private GiftB gift;
	private int number;
	/** value of the gifts: price times number */
	private int total_amount;
	private int created_at;

	public String getSender_id() {
		return sender_id;
	}

	public UserShortB getSender_user() {
		return sender_user;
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
