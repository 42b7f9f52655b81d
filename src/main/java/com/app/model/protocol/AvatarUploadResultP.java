package com.app.model.protocol;

/**
 * Reply to an avatar upload: the new avatar and its review (avatar_auth: 0 waiting,
 * 1 passed, 2 rejected).
 */
public class AvatarUploadResultP extends BaseProtocol {
	private int avatar_auth;
	private String small_url;

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public String getSmall_url() {
		return small_url;
	}
}
