/*
 * Holds one page of visitor cards, together with the current page, the page count and the number
 * of cards per page. All of these are read through getters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VisitorB;
import java.util.List;

/**
 * One page of visitors.
 */
public class VisitorsP extends BaseProtocol {
	private List<VisitorB> users;
	private int current_page;
	private int total_page;
	private int per_page;

	public List<VisitorB> getUsers() {
		return users;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public int getPer_page() {
		return per_page;
	}
}
