/*
 * Backs the account settings widget by caching the current local user and submitting password
 * changes through the user controller. amendPassword shows a load. On an accepted success reply it
 * stores the new sid on the user and tells the view to toast and finish.
 */
package com.app.usersettingwidget.account;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserSettingAccountPresenter extends Presenter {

	private IUserSettingAccountView iview;
	private IUserController userController;
	private UserDetailP currUser;

	public UserDetailP getCurrUser() {
		return currUser;
	}

	public UserSettingAccountPresenter(IUserSettingAccountView iview) {
		super();
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		currUser = userController.getCurrentLocalUser();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Re-reads the local user so currUser reflects later changes.
	 */
	public void fillWithLocalUserData() {
		currUser = userController.getCurrentLocalUser();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onCreate(Context inState) {

	}

	public void amendPassword(String oldPass, String newPass) {

		// The user is read before the request, and the returned sid is written onto this same
		// object.
		final UserDetailP user = userController.getCurrentLocalUser();

		iview.startRequestData();
		// changePassword takes the new password first and the old one second.
		userController.changePassword(newPass, oldPass,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP result) {
						iview.requestDataFinish();
						if (checkCallbackData(result, false)) {
							if (result.getError_code() == result.ErrorNone) {
								user.setSid(result.getSid());
								userController.setCurrentLocalUser(user);
								iview.showToast(result.getError_reason());
								iview.onFinish();
							} else {
								// Any code other than ErrorNone goes to requestDataFail with the
								// server's reason, and the screen stays open.
								iview.requestDataFail(result.getError_reason());
							}
						}
					}
				});
	}
}
