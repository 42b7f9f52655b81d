/*
 * Holds one blocked user's card: id, nickname, avatar link, sex as text, age and country, all
 * read-only here. Sex is a string here, while VisitorB keeps it as an int.
 */
package com.app.model.protocol.bean;

/**
 * A blocked user.
 */
public class BlackUserB {
	private String id;
	private String nickname;
	private String avatar_url;
	/** "0" woman, "1" man */
	private String sex;
	private int age;
	private String country;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getCountry() {
		return country;
	}
}
