/*
 * Loads and saves message-notification settings through the user controller. getSetting signals
 * start; on reply it signals finish and passes the bean to the view, but only when
 * checkCallbackData accepts it and error_code is 0. getUpdateSetting sends a bean and applies the
 * same success test. On success it copies the sound, vibrate and new_chat flags into the local
 * config, saves it, and tells the view the settings are done.
 */
package com.app.usersettingwidget.message;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.SettingTipsB;
import com.app.ui.IView;

public class UserSettingMessagePresenter extends Presenter {

	private IUserController userController;
	private IUserSettingMessageView iview;

	private RequestDataCallback<SettingTipsB> callback = null;
	/**
	 * Separate from the load callback, so a save does not replace the pending load callback.
	 */
	private RequestDataCallback<SettingTipsB> updateCallback = null;

	public UserSettingMessagePresenter(IUserSettingMessageView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return this.iview;
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {
	}

	public void getSetting() {
		iview.startRequestData();
		callback = new RequestDataCallback<SettingTipsB>() {
			@Override
			public void dataCallback(SettingTipsB obj) {
				// The base callback runs first, before the checks below.
				super.dataCallback(obj);
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError_code() == 0) {
						iview.getData(obj);
					}
				}
			}
		};
		userController.getSetting(callback);
	}

	public void getUpdateSetting(final SettingTipsB settingTipsB) {
		iview.startRequestData();
		updateCallback = new RequestDataCallback<SettingTipsB>() {
			@Override
			public void dataCallback(SettingTipsB obj) {
				super.dataCallback(obj);
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError_code() == 0) {
						// Flags are 0 or nonzero: 0 turns the local option off and any other value
						// turns it on. The values come from the bean that was sent, not from the
						// reply obj.
						if (settingTipsB.sound == 0) {
							RuntimeData.getInstance().getConfigData()
									.setSound(false);
						} else {
							RuntimeData.getInstance().getConfigData()
									.setSound(true);
						}
						if (settingTipsB.vibrate == 0) {
							RuntimeData.getInstance().getConfigData()
									.setVibrate(false);
						} else {
							RuntimeData.getInstance().getConfigData()
									.setVibrate(true);
						}
						if (settingTipsB.new_chat == 0) {
							RuntimeData.getInstance().getConfigData()
									.setMsg_tips(false);
						} else {

							RuntimeData.getInstance().getConfigData()
									.setMsg_tips(true);
						}
						RuntimeData.getInstance().saveConfigData();
						iview.onFinishSetting();
					}
				}
			}
		};
		userController.getUpdateSetting(settingTipsB, updateCallback);
	}

}
