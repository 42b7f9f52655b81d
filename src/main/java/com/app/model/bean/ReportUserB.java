/*
 * Read-only holder of a user report: its type, content, email and the reported user's id.
 */
package com.app.model.bean;

/**
 * A report of a user.
 */
public class ReportUserB {
	private String type;
	private String content;
	private String email;
	private String user_id;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getEmail() {
		return email;
	}

	public String getUser_id() {
		return user_id;
	}
}
