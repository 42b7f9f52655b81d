/*
 * One page of friends with its paging state; users stays null and both page numbers stay 0 when
 * the reply leaves them out.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FriendsB;
import java.util.List;

/**
 * One page of friends.
 */
public class FriendsP extends BaseProtocol {
	private List<FriendsB> users;
	private int current_page;
	private int total_page;

	public List<FriendsB> getUsers() {
		return users;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}
}
