/*
 * Runs the settings screen's logout and update-check requests and saves the batch-greet time. Each
 * request tells the view a load started, then in its callback that it finished, and acts only on
 * results that checkCallbackData accepts. The view is fixed at construction and the user
 * controller comes from ControllerFactory.
 */
package com.app.usersettingwidget;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.widget.QQLoginPresenter;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class UserSettingPresenter extends Presenter {

	private IUserSettingView iview;
	private IUserController userController;
	/**
	 * Holds the logout callback; each clearLoginData call replaces it before posting.
	 */
	private RequestDataCallback<GeneralResultP> callback = null;

	public UserSettingPresenter(IUserSettingView iview) {
		super();
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void clearLoginData() {
		iview.startRequestData();
		callback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					// On error code 0 the logout is flagged in SPManager and the provider stored
					// under third_auth is signed out. The service then gets an empty message for
					// the own id and the login route opens. Last, the returned sid is set on
					// RuntimeData and on the saved local user.
					if (obj.getError_code() == 0) {
						SPManager.getInstance().putBoolean("logout", true);
						// A null third_auth skips provider sign-out, and so does any value other
						// than facebook or qq.
						if (SPManager.getInstance().getString("third_auth") != null) {
							if (SPManager.getInstance().getString("third_auth")
									.equals("facebook")) {
								LoginManager.getInstance().logOut();
							} else if (SPManager.getInstance()
									.getString("third_auth").equals("qq")) {
								QQLoginPresenter.getInstance().QQlogOut();
							}
						}
						getAppController().sendIntentToServiceEmptyMsg(
								RuntimeData.getInstance().getSelfData().id);
						getAppController().getFunctionRouter().login();
						RuntimeData.getInstance().setSID(obj.getSid());
						DaoManagerUser.Instance().unReadCount=0;
						userController.getCurrentLocalUser().setSid(obj.getSid());
						userController.saveCurrentLocalUser();
						iview.showTost(obj.getError_reason());
					} else {
						iview.showTost(obj.getError_reason());
					}
				}
			}
		};
		userController.postLogout(callback);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onCreate(Context inState) {

	}

	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	public void checkUpdate() {
		iview.startCheckUpdate();
		getAppController().checkUpdate(new RequestDataCallback<SoftVersionP>() {
			@Override
			public void dataCallback(SoftVersionP obj) {
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					// A reply carrying only a single soft string is wrapped into a one-item softs
					// list, so the check below treats both reply shapes alike; a null or empty
					// list sends null to toUpdate.
					if (obj.getSofts() == null && !TextUtils.isEmpty(obj.getSoft())) {
						List<String> softs = new ArrayList<String>();
						softs.add(obj.getSoft());
						obj.setSofts(softs);
					}
					if (obj.getSofts() != null && obj.getSofts().size() > 0) {

						iview.toUpdate(getAppController(), obj);
					} else {
						iview.toUpdate(getAppController(), null);
					}
				}
			}
		});
	}

	/**
	 * Copies RuntimeData.lastGreetTime into the local user and saves it, then resets the runtime
	 * value to 0 so it is not stored again.
	 */
	public void saveLastGreetTime(){
		UserDetailP userDetailP = userController.getCurrentLocalUser();
		userDetailP.lastBatchGreetTime = RuntimeData.lastGreetTime;
		userController.setCurrentLocalUser(userDetailP);
		userController.saveCurrentLocalUser();
		RuntimeData.lastGreetTime = 0;
	}
}
