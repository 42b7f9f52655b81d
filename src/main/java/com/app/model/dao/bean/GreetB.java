package com.app.model.dao.bean;

/**
 * A greeting sent by owner to uid, stored with the time it was sent.
 */
public class GreetB {
	private String owner;
	private String uid;
	private long time;

	public GreetB(String owner, String uid) {
		this(owner, uid, System.currentTimeMillis());
	}

	public GreetB(String owner, String uid, long time) {
		this.owner = owner;
		this.uid = uid;
		this.time = time;
	}

	public String getOwner() {
		return owner;
	}

	public String getUid() {
		return uid;
	}

	public long getTime() {
		return time;
	}
}
