package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user who liked a feed.
 */
public class LikeUsersB implements Serializable {
	public String id;
	public String nickname;
	public String avatar_url;
	/** 0 woman, 1 man */
	public int sex;
	public int like_at;
}
