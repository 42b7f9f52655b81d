package com.app.shake;

import com.app.model.protocol.UsersP;

/**
 * The shake widget as its presenter sees it.
 */
public interface IShakeView extends IShakeWidgetView {
	void shakeStart();

	void shakeFaild();

	void shakeSuccess(UsersP usersP);
}
