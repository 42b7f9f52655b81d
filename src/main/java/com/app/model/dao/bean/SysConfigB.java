/*
 * Keeps the app-wide settings as plain fields with getters and setters. A new object starts with
 * autoLogin, savePassword, msg_tips, sound and vibrate on and is_position off. The sid and lastUid
 * getters swap null for an empty string.
 */
package com.app.model.dao.bean;

/**
 * The app's settings, one record in the system database. language_code stays null until the
 * first start picks one.
 */
public class SysConfigB {
	/** session id given by /api/users/active before any login */
	public String sid = "";
	public String language_code = null;
	private String lastUid = "";
	private boolean autoLogin = true;
	private boolean savePassword = true;
	private boolean msg_tips = true;
	private boolean sound = true;
	private boolean vibrate = true;
	private boolean is_position = false;

	/**
	 * Gives "" in place of null, so a sid cleared with setSID(null) still reads as empty and never
	 * as null.
	 */
	public String getSID() {
		return sid == null ? "" : sid;
	}

	public void setSID(String sid) {
		this.sid = sid;
	}

	/**
	 * Like getSID, null comes back as "", so callers can compare the result without a null check.
	 */
	public String getLastUid() {
		return lastUid == null ? "" : lastUid;
	}

	public void setLastUid(String lastUid) {
		this.lastUid = lastUid;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public boolean isMsg_tips() {
		return msg_tips;
	}

	public void setMsg_tips(boolean msg_tips) {
		this.msg_tips = msg_tips;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isIs_position() {
		return is_position;
	}

	public void setIs_position(boolean is_position) {
		this.is_position = is_position;
	}
}
