package com.app.model.bean;

/**
 * What the register screen sends. login_name and password stay empty: the server makes them.
 */
public class RegisterB1 {
	private String login_name;
	private String password;
	private String nickname;
	/** 0 woman, 1 man */
	private int sex;
	/** yyyy-MM-dd */
	private String birthday;
	private String avatar;

	public String getLogin_name() {
		return login_name;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatar() {
		return avatar;
	}
}
