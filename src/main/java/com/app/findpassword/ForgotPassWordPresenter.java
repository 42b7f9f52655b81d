package com.app.findpassword;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

public class ForgotPassWordPresenter extends Presenter{

	private IForgotPasswordView iview;
	private IUserController controller;
	
	
	public ForgotPassWordPresenter(IForgotPasswordView iview) {
		this.iview = iview;
		this.controller = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void onDestroy() {
		
	}
	
	private RequestDataCallback<GeneralResultP> callback = null;
	
	/**
	 * Marks the start of the request and builds the callback that turns the controller's result
	 * into view calls.
	 */
	public void initCallBack(){
		iview.startRequestData();
		callback = new RequestDataCallback<GeneralResultP>() {
			public void dataCallback(GeneralResultP result) {
				iview.requestDataFinish();
				// A null result counts as a failed request; a prompt appears only when the network
				// is also unavailable, otherwise nothing is shown.
				if (null == result) {// 网络请求失败
					if (!isNetAvailable())
						iview.netUnablePrompt();
				}else if(result.getError()==result.ErrorNone){
					iview.success(result.getError_reason());
				}else{
					iview.faild(result.getError_reason());
				}
			};
		};
	}
	
	/**
	 * The callback must be built before the controller call, because findPassword receives the
	 * callback field.
	 */
	public void send(String number){
		initCallBack();
		controller.findPassword(number, callback);
		
	}

}
