/*
 * Paging state of a page of nearby users; the count field is named total_pages here, unlike
 * total_page in the other page replies.
 */
package com.app.model.protocol;

/**
 * One page of users nearby.
 */
public class RadarP extends BaseProtocol {
	private int current_page;
	private int total_pages;
	private int per_page;

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public int getPer_page() {
		return per_page;
	}
}
