package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user in short: id, name and avatar.
 */
public class UserShortB implements Serializable {
	public String id;
	public String nickname;
	public String avatar_url;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
