package com.app.model.protocol.bean;

import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Chat history with one user (/api/chats/history), newest first.
 */
public class HistoryChatB extends BaseProtocol {
	private List<MChatB> chats;

	public List<MChatB> getChats() {
		return chats;
	}
}
