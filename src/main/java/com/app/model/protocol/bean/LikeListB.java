package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A page of a feed's likers (/api/feeds/like_list).
 */
public class LikeListB extends BaseProtocol {
	public int current_page;
	public int total_page;
	public List<LikeUsersB> like_users;
}
