/*
 * Receives push broadcasts, reads a command number from the extras bundle, and hands either the
 * payload bytes or the client id to one IMsgObserver.
 */
package com.app.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 个推广播接收：透传内容和 clientid 交给 IMsgObserver，默认是 MsgPush
 */
public class MsgReceiver extends BroadcastReceiver {

	// 个推广播里的命令 key 和取值（PushConsts.CMD_ACTION、GET_MSG_DATA、GET_CLIENTID）
	private static final String CMD_ACTION = "action";
	private static final int GET_MSG_DATA = 10001;
	private static final int GET_CLIENTID = 10002;

	private IMsgObserver observer = null;

	public MsgReceiver() {
		// Built without arguments, the receiver sends everything to the MsgPush singleton.
		this(MsgPush.Instance());
	}

	public MsgReceiver(IMsgObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A broadcast without extras carries no command, so it is dropped.
		if (bundle == null) {
			return;
		}
		// getInt gives 0 when the key is missing, which falls to default and does nothing.
		switch (bundle.getInt(CMD_ACTION)) {
		case GET_MSG_DATA:
			observer.message(bundle.getByteArray("payload"));
			break;
		case GET_CLIENTID:
			observer.cid(bundle.getString("clientid"));
			break;
		default:
			break;
		}
	}
}
