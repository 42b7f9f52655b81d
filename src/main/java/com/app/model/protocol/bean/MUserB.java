package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The user part of a pushed message; action tells what happened.
 */
public class MUserB implements Serializable {
	public String id;
	public String sid;
	public String avatar_small_url;
	public String action;
	public int created_at;

	public boolean isUpdate() {
		return "user_update".equals(action);
	}

	public boolean isLogout() {
		return "user_logout".equals(action);
	}

	public boolean isVisit() {
		return "user_visit".equals(action);
	}

	public boolean isFollow() {
		return "user_follow".equals(action);
	}
}
