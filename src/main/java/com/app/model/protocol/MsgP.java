package com.app.model.protocol;

import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.bean.MFeedB;
import com.app.model.protocol.bean.MUserB;

/**
 * A push message. model tells what it carries: "chat" (chat), "user" or "feed" (user or feed,
 * parsed from the JSON text obj). nid, action and uid are set when it is kept as a notice.
 */
public class MsgP extends BaseProtocol {
	public String id;
	public String nid;
	public String user_id;
	public String uid;
	public String action;
	public String model;
	public String obj;
	public String title;
	public String body;
	public String icon_url;
	public MChatB chat;
	public MUserB user;
	public MFeedB feed;

	public boolean isModelChat() {
		return "chat".equals(model);
	}

	public boolean isModelUser() {
		return "user".equals(model);
	}

	public boolean isModelFeed() {
		return "feed".equals(model);
	}
}
