/*
 * Gives a web page access to the app's function router. Through finish, it sets result code 100 on
 * the current activity without closing it. It has no view of its own.
 */
package com.app.webwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.IFunctionRouter;
import com.app.ui.IView;

/**
 * 页面逻辑层
 */
public class WebPresenter extends Presenter {
	
	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return null;
	}
	
	public IFunctionRouter getFunctionRounter(){
		return getAppController().getFunctionRouter();
	}
	public void finish(){
		getAppController().getCurrentActivity().setResult(100);
	}
}
