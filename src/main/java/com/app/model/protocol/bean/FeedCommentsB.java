/*
 * Holds one comment as public serializable fields; FeedsB and CommentListB keep lists of it.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One comment of a feed.
 */
public class FeedCommentsB implements Serializable {
	public String id;
	public String feed_id;
	public String user_id;
	public String content;
	public String user_avatar_url;
	public String user_nickname;
}
