package com.app.model.protocol.bean;

/**
 * A friend (mutual follow), with presence.
 */
public class FriendsB extends VisitorB {
	private boolean is_online;
	private Integer last_active_at;

	public boolean isIs_online() {
		return is_online;
	}

	public Integer getLast_active_at() {
		return last_active_at;
	}
}
