/*
 * One page of users plus the ads from the same reply; the two lists are separate and nothing here
 * mixes them. Only the page numbers have setters, so callers can rewrite the paging without
 * touching the lists.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AdvertisingsB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

/**
 * One page of users, with ads to put between them.
 */
public class UsersP extends BaseProtocol {
	private List<UserSimpleB> users;
	private List<AdvertisingsB> advertisings;
	private int current_page;
	private int total_page;

	public List<UserSimpleB> getUsers() {
		return users;
	}

	public List<AdvertisingsB> getAdvertisings() {
		return advertisings;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}
}
