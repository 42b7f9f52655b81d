/*
 * Connects the withdrawal widget to the user controller. toUserWithdrawals turns on the loading
 * state and sends the bean through the controller. Its callback then ends the loading state. It
 * shows the success dialog when the server returns ErrorNone, or else toasts the server's error
 * reason.
 */
package com.app.userwithdrawalswidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.UserWithdrawalsB;
import com.app.ui.IView;

/**
 * 提现和益币兑换对话框
 * 
 */
public class UserWithdrawalsPresenter extends Presenter {
	private IUserController userController = null;
	private IUserWithdrawalsView view = null;
	private RequestDataCallback<GeneralResultP> callback = null;

	public UserWithdrawalsPresenter(IUserWithdrawalsView view) {
		super();
		this.view = view;
		// The controller is fetched once, here, so every request made by this presenter goes
		// through the same instance.
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return view;
	}

	public void toUserWithdrawals(UserWithdrawalsB userWithdrawalsB) {
		view.startRequestData();
		callback = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				super.dataCallback(obj);
				// Loading ends before any check, so it ends whether the result is a success, a
				// server error, or rejected data.
				view.requestDataFinish();
				// Only results that pass the base Presenter's checkCallbackData reach the
				// error-code test.
				if (checkCallbackData(obj, true)) {
					if (obj.getError_code() == obj.ErrorNone) {
						view.showDialog();
					} else {
						view.showToast(obj.getError_reason());
					}
				}
			}
		};
		userController.getUserWithdrawals(userWithdrawalsB, callback);
	}

}
