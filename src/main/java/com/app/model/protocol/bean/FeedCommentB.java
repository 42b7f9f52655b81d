/*
 * Holds the comment just posted: its id, the ids of the feed and the author, the text, and the
 * author's avatar and nickname. It extends BaseProtocol as a reply, while FeedCommentsB carries
 * the same fields inside lists.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Reply to posting a comment: the comment made.
 */
public class FeedCommentB extends BaseProtocol {
	private String id;
	private String feed_id;
	private String user_id;
	private String content;
	private String user_avatar_url;
	private String user_nickname;

	public String getId() {
		return id;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getContent() {
		return content;
	}

	public String getUser_avatar_url() {
		return user_avatar_url;
	}

	public String getUser_nickname() {
		return user_nickname;
	}
}
