/*
 * Fetches the user's account info for the widget. getUserAccpuntInfo shows loading, builds a fresh
 * callback and asks the user controller for the data. When the data arrives, loading ends. The
 * result goes to view.getData only if checkCallbackData accepts it.
 */
package com.app.useraccountsinfowidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserAccountsInfoP;
import com.app.ui.IView;

public class UserAccountsInfoPresenter extends Presenter {

	private IUserController userController = null;

	private IUserAccountsInfoView view = null;

	public UserAccountsInfoPresenter(IUserAccountsInfoView view) {
		this.view = view;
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

	/**
	 * Replaced on every request, so only the callback of the latest fetch is held here.
	 */
	private RequestDataCallback<UserAccountsInfoP> useraccountinfoCallback = null;

	public void getUserAccpuntInfo() {
		view.startRequestData();
		useraccountinfoCallback = new RequestDataCallback<UserAccountsInfoP>() {

			@Override
			public void dataCallback(UserAccountsInfoP obj) {
				view.requestDataFinish();
				if (checkCallbackData(obj, true)) {
					view.getData(obj);
				}
			}
		};
		userController.getUserAccountsInfo(useraccountinfoCallback);
	}

}
