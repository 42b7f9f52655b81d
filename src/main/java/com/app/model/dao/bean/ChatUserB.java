package com.app.model.dao.bean;

import com.app.model.form.Form;

/**
 * A conversation of the list: the peer user_id with the last message (content, time in seconds,
 * mime type) and count, the number of its unread messages. receiver_id is the owner, the
 * signed-in user.
 */
public class ChatUserB extends Form {
	public String user_id;
	public String nickname;
	public String avatar_url;
	public String last_content;
	public int last_time;
	public String last_time_txt;
	public int count;
	public String type;
	/** when the peer's profile was last fetched (ms) */
	public long last_sync_time;
	public boolean readed;
	public String receiver_id;

	public ChatUserB() {
	}

	public ChatUserB(String user_id, String nickname, String last_content, int last_time,
			boolean readed, String avatar_url, String type, String receiver_id) {
		this.user_id = user_id;
		this.nickname = nickname;
		this.last_content = last_content;
		this.last_time = last_time;
		this.readed = readed;
		this.avatar_url = avatar_url;
		this.type = type;
		this.receiver_id = receiver_id;
	}
}
