/*
 * Sends the two report requests through the user controller and routes their replies back to the
 * view. toComplainReasons fetches the reason list for a type and hands it to getData. toComplain
 * posts the chosen reasons and closes the view on success. Each call shows the loading state first
 * and clears it as soon as a reply arrives, before the reply is checked.
 */
package com.app.userreportwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

public class UserReportPresenter extends Presenter {
	private IUserReportView view = null;
	private IUserController userController = null;
	private RequestDataCallback<GeneralResultP> complainCallback = null;
	private RequestDataCallback<GeneralResultP> complainReasonsCallback = null;
	
	public UserReportPresenter(IUserReportView view) {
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
	
	
	
	public void toComplain(String userId, String type, String feedId){
		view.startRequestData();
		// The field only keeps the most recent callback; each call builds a new one.
		complainCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				super.dataCallback(obj);
				view.requestDataFinish();
				// Only a reply accepted by checkCallbackData shows anything. The server's reason
				// text is shown whether or not the report succeeded, and the view closes only when
				// the error code equals ErrorNone.
				if (checkCallbackData(obj, false)) {
					view.showTip(obj.getError_reason());
					if(obj.ErrorNone == obj.getError_code()){
						view.onFinish();
					}
						

				}				
			}
		};
		userController.postMettingReport(userId, type, feedId, complainCallback);
	}
	
	public void toComplainReasons(int type){
		view.startRequestData();
		complainReasonsCallback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				super.dataCallback(obj);
				view.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					// Unlike toComplain, this compares getError rather than getError_code with
					// ErrorNone. On success the reasons go to getData and no tip is shown.
					if(obj.getError() == (obj.ErrorNone)){
						view.getData(obj.getReasons());
					}else{
						view.showTip(obj.getError_reason());
					}

				}				
			}
		};
		// The int type is sent as its decimal string, so 1 becomes "1".
		userController.postComplainReasons(complainReasonsCallback, type+"");
	}

	

}
