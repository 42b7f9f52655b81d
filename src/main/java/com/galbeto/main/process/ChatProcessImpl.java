/*
 * Start-process steps for a chat flow. After a nickname edit, a user with no avatar and a zero
 * upload time is sent to the avatar upload screen; anyone else has the current screen closed.
 * Finishing an avatar upload closes the current screen. start returns false and canMessage returns
 * true.
 */
package com.galbeto.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.galbeto.main.activity.UploadavatarActivity;

public class ChatProcessImpl extends StartProcess {

	private IUserController userController = null;
	private IAppController appController = null;

	public ChatProcessImpl() {
		userController = ControllerFactory.getUserController();
		appController = ControllerFactory.getAppController();
	}

	@Override
	public void afterRegister(int type) {

	}

	@Override
	public void afterEditNickName(int type) {
		// A zero lastUploadAvatarTime marks a user not yet sent to the upload screen; it is set to
		// the current time right after the jump, so this branch does not repeat while that value
		// stays set.
		if (!userController.getCurrentLocalUser().isHasAvatar() && 0 == userController.getCurrentLocalUser().lastUploadAvatarTime) {
			goTo(UploadavatarActivity.class, null, true);
			appController.setStartProcess(null);
			userController.getCurrentLocalUser().lastUploadAvatarTime = System
					.currentTimeMillis();
		} else {
			appController.getCurrentActivity().finish();
		}
		// On both branches the nickname-edit time is stamped and the local user is saved on a new
		// thread, away from the caller's thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().lastEditNickNameTime = System
						.currentTimeMillis();
				userController.saveCurrentLocalUser();
			}
		}.start();
	}

	@Override
	public void afterUploadAvatar(int type) {
		appController.getCurrentActivity().finish();
	}

	@Override
	public boolean start() {
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessMaleChat;
	}

	public void goTo(Class<? extends Activity> activity, Form form,
			boolean isClose) {
		appController.goTo(activity, form, isClose, -1, false);
	}

	private void saveAvatarTime() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				userController.getCurrentLocalUser().lastUploadAvatarTime = System
						.currentTimeMillis();
				userController.saveCurrentLocalUser();
			}
		}.start();
	}

	@Override
	public boolean canMessage() {
		return true;
	}
}
