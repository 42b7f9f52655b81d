/*
 * Drives registration for an IRegisterView. It submits the form through the user controller and,
 * on success, requests the full user details and completes the login with them. Along the way the
 * view gets progress, message and navigation calls. RuntimeData, the app controller and SPManager
 * receive the new session's state.
 */
package com.app.register;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB1;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.app.util.SPManager;

public class RegisterPresenter extends Presenter {
	
	
	private IUserController iUserController = null;
	private IRegisterView iview = null;
	/**
	 * Holds the latest registration callback; each toPostRegist call replaces it.
	 */
	private RequestDataCallback<UserDetailP> dataCallback = null;

	

	public RegisterPresenter(IRegisterView iview) {
		super();	
		this.iUserController = ControllerFactory.getUserController();
		this.iview=iview;
	}
	
	@Override
	public void onCreate(Context c) {

	}

	@Override
	public void onDestroy() {

	}

	
	@Override
	public IView getIView() {
		return iview;
	}
	
	/**  
	 * @Title: toPostRegist
	 * @Description: 提交注册信息
	 * @param reg
	 * @return void
	 */
	public void toPostRegist(RegisterB1 reg) {
		iview.showProgress("");
		dataCallback = new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(final UserDetailP userP) {
				iview.hindeProcess();
				// A failed check on the reply shows the network-unavailable state instead of any
				// message.
				if (checkCallbackData(userP, true)) {
					if (userP.getError_code() == userP.ErrorNone) {
						iview.backMsg(userP.getError_reason());
						// 获取个人信息
						RuntimeData.getInstance().setSelfData(userP);
						// The detail reply has the sid from the registration reply copied onto it
						// before registerResult runs, so the session id always comes from
						// registration.
						iUserController.getUserDetails("",new RequestDataCallback<UserDetailP>() {
							@Override
							public void dataCallback(UserDetailP obj) {
								if (checkCallbackData(obj, true)) {
									obj.setSid(userP.getSid());
									registerResult(obj);
								}
							}
						});
						// Runs right after the detail request is issued, not inside its callback,
						// so avatar upload opens without waiting for registerResult.
						iview.toUploadavatar();
					} else {
						iview.backMsg(userP.getError_reason());
					}
				} else {
					iview.netUnable();
				}
			}
		};
		
		//请求注册
		iUserController.register(reg, dataCallback);
	}
	
	private void registerResult(UserDetailP user) {
		if (checkCallbackData(user, true)) {
			if (user.getError() == user.ErrorNone) {				
				// The start process is read from the view before the login is saved. Only after
				// the flags below are written is it handed to the app controller and started.
				StartProcess startProcess = iview.getStartProcess();
				iUserController.saveLoginUser(user, null);
				getAppController().bindPushCID();		
				iUserController.loadGreetsToday();
				iview.regSuccess(user.getError_reason());
				// Marks the session as not logged out and empties the stored third_auth value.
				SPManager.getInstance().putBoolean("logout", false);	
				SPManager.getInstance().putString("third_auth", "");				
				getAppController().setStartProcess(startProcess);
				startProcess.start();
			} else {
				iview.regFail(user.getError_reason());
			}
		}
	}
	
	/** 
	* @return IFunctionRouter
	*/
	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

}
