/*
 * Holds a reply with one page of blocked users, plus the current page and the page count. The
 * count field is named total_pages, not total_page as in the other page replies.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A page of the block list (/api/users/blocks).
 */
public class BlackListB extends BaseProtocol {
	private List<BlackUserB> users;
	private int current_page;
	private int total_pages;

	public List<BlackUserB> getUsers() {
		return users;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}
}
