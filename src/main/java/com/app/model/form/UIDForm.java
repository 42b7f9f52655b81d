package com.app.model.form;

/**
 * Names a user (uid) for the next screen; feed_id, msg, position and status as that screen needs.
 */
public class UIDForm extends Form {
	private String uid;
	private String feed_id;
	private String msg;
	private int position;
	private boolean status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
