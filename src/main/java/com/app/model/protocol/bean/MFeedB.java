package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The feed part of a pushed message; action tells what happened.
 */
public class MFeedB implements Serializable {
	public String id;
	/** id of the message that carried it */
	public String nid;
	public String user_id;
	public String user_avatar_url;
	public String action;
	public int created_at;

	public boolean isLike() {
		return "feed_like".equals(action);
	}

	public boolean isComment() {
		return "feed_comment".equals(action);
	}
}
