package com.app.model.bean;

/**
 * What the login screen sends. The screen has no auto-login switch, so a login is remembered.
 */
public class LoginB {
	public String userName;
	public String password;
	public boolean autoLogin = true;
}
