package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user in a visitor list; the follower and friend lists show the same card.
 */
public class VisitorB implements Serializable {
	private int id;
	private String nickname;
	private String avatar_url;
	/** 0 woman, 1 man */
	private int sex;
	private int age;
	private String country;
	private boolean ringed;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getCountry() {
		return country;
	}

	public boolean isRinged() {
		return ringed;
	}
}
