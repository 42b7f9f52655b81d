/*
 * Callback contract for receiving notification messages such as visits or likes.
 */
package com.app.msg;

import com.app.model.protocol.MsgP;

/**
 * 提示消息监听接口
 * 
 */
public interface INotifyListener {
	public void notify(MsgP msg);
	
}
