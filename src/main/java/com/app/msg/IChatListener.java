/*
 * Callback contract for receiving chat messages and chat-user updates.
 */
package com.app.msg;

import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;

/**
 * 聊天监听接口
 * 
 */
public interface IChatListener {
	public void chat(MChatB msgP);
	public void user(ChatUserB user);
}
