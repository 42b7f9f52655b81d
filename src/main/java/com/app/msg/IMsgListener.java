/*
 * Callback contract for receiving raw push messages and push client ids.
 */
package com.app.msg;

import com.app.model.protocol.MsgP;

/**
 * 消息监听接口
 * 
 */
public interface IMsgListener {
	public void push(MsgP message);
	public void cid(String cid);
}
