/*
 * Start process that runs after launch. start saves advert info, then opens the batch-greet
 * screen, or the main screen if the user has already batch-greeted today. Each jump closes the
 * screen that was current before it. After an avatar upload of any type except -2, the upload time
 * is stamped and saved on a background thread.
 */
package com.galbeto.main.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.galbeto.main.activity.BatchGreetActivity;
import com.galbeto.main.activity.MainActivity;

public class GuideProcessImpl extends StartProcess {
	
	private IAppController appController = null;
	private IUserController userController = null;
	
	public GuideProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}
	

	@Override
	public void afterUploadAvatar(int type) {
		// A type of -2 skips the stamp and leaves lastUploadAvatarTime unchanged.
		if (type != -2) {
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

	}

	@Override
	public boolean start() {
		appController.getFunctionRouter().SaveAdInfo();
		toBatchGreet();
		return  true;
	}

	public void toBatchGreet(){

		if (userController.isGreetBatchToday()){  //打过了
				goTo(MainActivity.class,null);
		}else{//没做过批量打招呼操作

			goTo(BatchGreetActivity.class,null);

		}

	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessStart;
	}
	
	public void goTo(Class<? extends Activity> activity,Form form){
		// The current activity is captured before goTo, because the controller's current activity
		// may be the new screen once goTo has run.
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false,-1,false);
		act.finish();//关闭启动界面
	}
}
