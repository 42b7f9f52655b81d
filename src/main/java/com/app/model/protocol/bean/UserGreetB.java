/*
 * Describes a user offered for greeting, by id and avatar link.
 */
package com.app.model.protocol.bean;

public class UserGreetB {
	private String id;
	private String avatar_url;

	public String getId() {
		return id;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
