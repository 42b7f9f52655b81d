/*
 * Holds one page of feeds with its page numbers, plus the ads to place among them by position.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A page of feeds (/api/feeds/list).
 */
public class UsersFeedsB extends BaseProtocol {
	public int current_page;
	public int total_page;
	public List<FeedsB> feeds;
	public List<UserFeedsAdvertisingsB> advertisings;
}
