/*
 * Base for presenters: subclasses supply lifecycle hooks and their view, and inherit lazy access
 * to the shared app controller plus a common check of server replies. checkCallbackData inspects a
 * reply and routes known error states through the controller's function router, or reports network
 * trouble to the view. It then tells the caller whether to go on using the data. Every helper here
 * goes through getAppController, so the controller is fetched from ControllerFactory on first use
 * and reused afterwards.
 */
package com.app.activity.persenter;

import android.content.Context;
import android.content.Intent;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.IView;

public abstract class Presenter {
	/**
	 * Cached controller; null until getAppController first runs.
	 */
	private IAppController appController = null;

	public abstract void onCreate(Context ctx);

	public abstract void onDestroy();

	public abstract IView getIView();

	/**
	 * Empty by default; only subclasses that handle activity results need to override it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}

	// ---------------------------------------------------------------
	public void openNetwork() {
		getAppController().openNetwork();
	}

	public boolean isNetAvailable() {
		return getAppController().isNetAvailable();
	}

	public IAppController getAppController() {
		// The first call asks ControllerFactory, and later calls reuse the cached instance.
		if (appController == null) {
			appController = ControllerFactory.getAppController();
		}

		return appController;
	}

	/**
	 * 验证回调数据的合法性
	 * 
	 * @param obj
	 *            回调对象
	 * @param isOpenSetting
	 *            true：手机网卡不可用会打开网络设置
	 * @return 有效为true
	 */
	protected boolean checkCallbackData(BaseProtocol obj, boolean isOpenSetting) {

		// Checks run in a fixed order: null reply, need-login, account lock, device lock, then fee
		// guide. The first match sets the result to false, and any other error code leaves it
		// true.
		boolean res = true;
		// 如果访问的数据为空
		if (obj == null) {
			// 如果网络没问题
			if (isNetAvailable()) {
				// A null reply on a working network is reported as a load failure with an empty
				// message.
				String errorMsg = "";// 没加载到数据
				getIView().requestDataFail(errorMsg);
			}
			// 如果网络有问题
			else {
				// With the network down, isOpenSetting picks between opening network settings and
				// only showing a prompt.
				if (isOpenSetting) {
					getIView().netUnable();// 没网络啊，开网络去
				} else {
					getIView().netUnablePrompt();
				}
			}
			res = false;
		}
		// 如果需要登录，跳转登录页面
		else if (obj.getError() == obj.ErrorNeedLogin) {
			res = false;
			// Hands the reply's sid and error reason to the router together.
			getAppController().getFunctionRouter().needLogin(obj.getSid(), obj.getError_reason());
		}
		// 如果是账号被冻结
		else if (obj.getError() == obj.ErrorAccountLock) {
			getAppController().getFunctionRouter().accountLock();
			res = false;
		}
		// 如果是设备被冻结
		else if (obj.getError() == obj.ErrorDeviceLock) {
			getAppController().getFunctionRouter().deviceLock();
			res = false;
		}
		// 提示跳转到一个web支付界面
		else if(obj.getError() == obj.ErrorFeeGuide){
			getAppController().getFunctionRouter().openWebView(obj.getError_url());
			res = false;
		}

		return res;
	}
}
