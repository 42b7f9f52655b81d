/*
 * Receives push pass-through payload bytes and the push client id.
 */
package com.app.msg;

/**
 * 推送透传的接收者：透传内容和推送 clientid
 */
public interface IMsgObserver {
	void message(byte[] data);

	void cid(String cid);
}
