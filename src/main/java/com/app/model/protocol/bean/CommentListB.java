package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A page of a feed's comments (/api/feed_comments/list).
 */
public class CommentListB extends BaseProtocol {
	public int current_page;
	public int total_page;
	public List<FeedCommentsB> feed_comments;
}
