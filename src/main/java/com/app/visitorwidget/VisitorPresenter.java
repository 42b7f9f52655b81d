/*
 * Fetches pages of visitors through the user controller and hands the results to the view. The
 * first request creates one callback that every later page reuses. That callback stores each
 * successful response, which later requests and the adapter read back. getFristData must therefore
 * run before getNextData.
 */
package com.app.visitorwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VisitorsP;
import com.app.ui.IView;

public class VisitorPresenter extends Presenter {

	IVisitorView iv;
	IUserController iUserController;
	private RequestDataCallback<VisitorsP> callback = null;
	private VisitorsP visitorsP = null;
	private Handler handler;

	public VisitorPresenter(IVisitorView iview) {

		iv = iview;
		iUserController = ControllerFactory.getUserController();
		// Bound to the constructing thread's looper, so nodata runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0)iv.nodata();
			}
		};
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {

	}

	public UserDetailP getCurrUser(){
		return iUserController.getCurrentLocalUser();
	}
	
	@Override
	public IView getIView() {
		return iv;
	}
	
	public void getFristData(){
		iv.startRequestData();
		initCallback();
		iUserController.getVisitors((VisitorsP)null, callback);
	}
	public void getNextData(){
		// When the stored response's two paging fields match, no request is sent and message 0
		// reports that nothing more is available.
		if(visitorsP != null && visitorsP.getPer_page()==visitorsP.getTotal_page()){
			handler.sendEmptyMessage(0);
		}else{
			iUserController.getVisitors(visitorsP, callback);
		}
	}
	
	public VisitorsP getVisitorsP() {
		return visitorsP;
	}
	
	private void initCallback() {
		if (callback == null) {
			callback = new RequestDataCallback<VisitorsP>() {
				@Override
				public void dataCallback(VisitorsP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == 0) {
							visitorsP=obj;
							iv.getData(visitorsP.getUsers().size());
						} else {
							iv.requestDataFail(obj.getError_reason());
						}
					}
					// Runs on success, on error and when the check fails, so the refresh indicator
					// stops in every case.
					iv.requestDataFinish();
				}
			};
		}
	}
}
