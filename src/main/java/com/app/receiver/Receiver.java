/*
 * Handles two kinds of broadcast. The app's notification action goes to ReceiverMain.pushAction,
 * together with this receiver, whose subclass names the chat and detail pages. Any other broadcast
 * makes ReceiverMain check the service flag from the app config.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.controller.ControllerFactory;
import com.app.model.APIDefineConst;

/**
 * 通知点击打开对应页面；其他广播用来保持 service 开启
 */
public abstract class Receiver extends BroadcastReceiver {

	/** 聊天页 */
	public abstract Class<?> getChatClass();

	/** 用户详情页 */
	public abstract Class<?> getDetailClass();

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// The action is the package name, a dot and the constant, so each app using this class
		// listens for its own action.
		String notifyAction = ctx.getPackageName() + "." + APIDefineConst.BROADCAST_ACTION_NOTIFICATION;
		if (notifyAction.equals(intent.getAction())) {
			ReceiverMain.pushAction(ctx, intent, this);
		} else {
			ReceiverMain.serviceCheck(ctx, ControllerFactory.getAppController().getAppConfig().service);
		}
	}
}
