/*
 * Launch process that decides where the app goes first. startProcess starts the service, checks
 * the network, login and auto-login, and posts one message to a Handler. handleMessage then opens
 * the login screen or installs and starts a GuideProcessImpl. The user-details callback posts
 * MSG_START whatever Boolean it receives. afterTransitionPage runs the same decision again.
 */
package com.galbeto.main.process;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.galbeto.main.activity.LoginActivity;

public class RunProcessImpl extends StartProcess {
	private IAppController appController = null;
	private IUserController userController = null;
	private Handler handler = null;

	private final int MSG_LOGIN = 0;
	private final int MSG_START = 1;
	private final int MSG_NET_UNABLE = 2;

	public RunProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();

		// The no-argument Handler binds to the looper of the constructing thread, so navigation
		// runs there even when getUserDetails answers on another thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOGIN:
					goTo(LoginActivity.class, null);
					break;
				case MSG_START:
					// 跳转到开引导页
					StartProcess process = new GuideProcessImpl();
					// The guide process is registered with the app controller before its start
					// runs, so it is the current start process for later steps.
					appController.setStartProcess(process);
					process.start();
					break;
				case MSG_NET_UNABLE:
					netUnable();
					break;
				}
			}
		};
	}

	@Override
	public boolean start() {
		startProcess();
		// Returns false right away; the outcome arrives later through the handler.
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRun;
	}

	public void goTo(Class<? extends Activity> activity, Form form) {
		Activity act = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1, false);
		act.finish(); // 关闭启动界面
	}

	private void startProcess() {
		appController.startService();
		if (appController.isNetAvailable()) {
			if (userController.isLogin()) {
				if (appController.isAutoLogin()) {

					// Converting the int age always gives digits, so this branch fetches user
					// details before it posts MSG_START.
					String age=Integer.toString(RuntimeData.getInstance().getSelfData().age);
					if (!TextUtils.isEmpty(age)){
						userController.getUserDetails(new RequestDataCallback<Boolean>() {
							@Override
							public void dataCallback(Boolean object) {
								handler.sendEmptyMessage(MSG_START);
							}
						});
					}else{
						handler.sendEmptyMessage(MSG_START);  //过度界面跳转到引导界面
					}
				} else {
					handler.sendEmptyMessage(MSG_LOGIN);  //跳转到登陆界面
				}
			} else {
				// A user who is not logged in goes through MSG_NET_UNABLE, which opens the login
				// screen just as MSG_LOGIN does.
				handler.sendEmptyMessage(MSG_NET_UNABLE);
			}
		} else {
			handler.sendEmptyMessage(MSG_NET_UNABLE);
		}
	}

	private void netUnable() {
		goTo(LoginActivity.class, null);
	}

	@Override
	public void afterTransitionPage() {
		startProcess();  //完成过渡页面
	}
}
