/*
 * Turns pushed messages into system notifications and keeps the launcher icon badge in step with
 * the unread count. It also tracks whether the app is in the foreground or background. The
 * controller supplies the context, notification settings and start activity, and the notification
 * manager is built lazily on the first push. appBack and appFore act only on a change of state,
 * and coming to the foreground clears shown notifications and resets the badge.
 */
package com.app.activity.presenter;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.model.AppShortCutUtil;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.MsgP;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.widget.NotificationsManager;

public class PushPresenter extends Presenter {
	private Context ctx = null;
	private NotificationsManager notification = null;
	private AppShortCutUtil appBadge = null;
	/**
	 * Starts at 0, which is neither BACK nor FORE, so the first appBack or appFore call always
	 * takes effect.
	 */
	private int backState = 0;// 前后台状态
	private final int BACK = 1;
	private final int FORE = 2;

	public PushPresenter() {
		ctx = getAppController().getAppContext();
	}

	private void initNotification() {
		if (notification == null) {
			// 通知数量至少为1
			int count = getAppController().getAppConfig().notificationCount;
			// A configured count below 1 is raised to 1; for example 0 becomes 1.
			if (count < 1)
				count = 1;
			notification = new NotificationsManager(ctx, count, getAppController().getAppConfig().iconResourceId);
		}
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return null;
	}

	public void push(MsgP msg) {
		initNotification();
		notification.showPushNotification(msg);
		// Only chat messages refresh the badge, using the unread count from the user DAO.
		if (msg.isModelChat()) {// 如果是聊天信息，则需要设置一下未读提醒
			setICONBadgeNumber(DaoManagerUser.Instance().getUnreadCount());
			MLog.i("DaoManagerUser.Instance().getUnreadCount() == " + DaoManagerUser.Instance().getUnreadCount());
		}
	}

	public void setUnReadMsgCount(int count) {
		getAppController().setUnReadMessageCount(count);
		setICONBadgeNumber(count);
		getAppController().sendReadMessageBroadcast(0);
	}

	public void setICONBadgeNumber(int count) {
		// 设置图标显示数量
		if (SPManager.getInstance().getBoolean("logout")) {// 如果是退出，未读数量算为0
			count = 0;
		}
		if (appBadge == null)
			appBadge = new AppShortCutUtil();
		appBadge.showShortcutNumber(ctx, getAppController().getAppConfig().startActivity, count);
	}

	private void clearNotification() {
		if (notification != null)
			notification.removeNotification();
		setICONBadgeNumber(0);
	}

	public void appBack() {
		// Repeated calls in the same state do nothing, so the badge is recomputed only on the
		// switch to background.
		if (backState != BACK) {
			backState = BACK;
			getAppController().appStatus(false);
			if (MLog.debug)
				MLog.e("push", "back");
			setICONBadgeNumber(DaoManagerUser.Instance().getUnreadCount());
		}
	}

	public void appFore() {
		if (backState != FORE) {
			backState = FORE;
			// Clearing notifications also sets the badge to 0 through setICONBadgeNumber.
			clearNotification();
			getAppController().appStatus(true);
			if (MLog.debug)
				MLog.e("push", "fore");
		}
	}
}
