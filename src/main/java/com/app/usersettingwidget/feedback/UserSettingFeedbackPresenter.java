/*
 * Sends feedback text and a user id through the user controller and maps the reply onto the view.
 * postFeedback first signals that a request has started. When the reply arrives it always signals
 * finish; an error code of "0" shows message 0 and then closes, and any other code shows message
 * 1.
 */
package com.app.usersettingwidget.feedback;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.FeedBackB;
import com.app.ui.IView;

public class UserSettingFeedbackPresenter extends Presenter {

	private IUserSettingFeedbackView settingFeedbackView = null;
	private IUserController userController = null;

	/**
	 * Held in a field and replaced on every postFeedback call, so only the latest request's
	 * callback is kept here.
	 */
	private RequestDataCallback<FeedBackB> callback = null;

	public UserSettingFeedbackPresenter(IUserSettingFeedbackView sfb) {

		settingFeedbackView = sfb;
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
		return settingFeedbackView;
	}

	public void postFeedback(String context,String user_id) {
		settingFeedbackView.startRequestData();
		callback = new RequestDataCallback<FeedBackB>() {
			@Override
			public void dataCallback(FeedBackB obj) {
				settingFeedbackView.requestDataFinish();
				// Success is the string "0". On any other code the view is not finished and only
				// message 1 is shown.
				if (obj.getError_code().equals("0")) {
					settingFeedbackView.showMsg(0);
					settingFeedbackView.onFinish();
				} else {
					settingFeedbackView.showMsg(1);
				}
			}
		};
		userController.postFeedBack(context,user_id, callback);
	}

}
