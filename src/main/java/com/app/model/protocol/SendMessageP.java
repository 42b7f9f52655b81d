package com.app.model.protocol;

import com.app.model.dao.bean.MChatB;

/**
 * Reply to a sent message: the stored chat.
 */
public class SendMessageP extends BaseProtocol {
	private MChatB chat;

	public MChatB getChat() {
		return chat;
	}
}
