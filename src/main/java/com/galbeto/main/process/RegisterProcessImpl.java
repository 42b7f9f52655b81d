/*
 * Registration start process: after registering it opens the avatar upload screen, and after an
 * avatar upload it opens the main screen, closing the screen that was current before each jump.
 * start only saves advert info and returns true.
 */
package com.galbeto.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.UploadavatarActivity;

public class RegisterProcessImpl extends StartProcess {

	private IAppController appController = null;
	private IUserController userController = null;

	public RegisterProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void afterRegister(int type) {
		goTo(UploadavatarActivity.class,null);
	}

	public void goTo(Class<? extends Activity> activity, Form form) {
		// Captured before goTo so that the screen being left is the one that gets finished.
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1, false);
		act.finish();//关闭当前界面
	}

	@Override
	public void afterUploadAvatar(int type) {
		goTo(MainActivity.class, null);
	}

	@Override
	public boolean start() {
		appController.getFunctionRouter().SaveAdInfo();
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRegister;
	}
}
