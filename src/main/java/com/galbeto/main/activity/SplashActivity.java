/*
 * Shows the splash widget and starts the app's run process once READ_PHONE_STATE is granted.
 * Opening the widget records the flag "isPassSpashWidet" in SPManager. startProcess then registers
 * a new RunProcessImpl with the app controller and starts it. When the permission is missing, it
 * asks the widget to show its dialog instead.
 */
package com.galbeto.main.activity;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.ISplashWidgetView;
import com.app.widget.SplashWidget;
import com.galbeto.main.process.RunProcessImpl;
import com.yiyuans.app.yyygweex.R;

/**
 * 启动页
 * 
 */
public class SplashActivity extends YFBaseActivity implements ISplashWidgetView {

	boolean isPermission = false;
	SplashWidget widget;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key skips ahead: the process is started, the widget's cancleDown is called, and
		// returning true consumes every key.
		startProcess();
		widget.cancleDown();
		return true;
	};

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (SplashWidget) findViewById(R.id.widget_splash);
		widget.setWidgetView(this);
		widget.start();
		SPManager.getInstance().putBoolean("isPassSpashWidet", true);
		return widget;
	}

	@Override
	public void startProcess() {
		if (checkPermission()) {
			StartProcess startProcess = new RunProcessImpl();
			ControllerFactory.getAppController().setStartProcess(startProcess);
			startProcess.start();
		}else{
			widget.showDialog();
		}
	}

	@Override
	public boolean checkPermission() {
		performCodeWithPermission(
				Util.getAppName(this) + getResources().getString(com.app.login.R.string.txt_permissions_cameratips),
				new PermissionCallback() {
					@Override
					public void hasPermission() {
						isPermission = true;
					}

					@Override
					public void noPermission() {
						isPermission = false;
					}
				}, Manifest.permission.READ_PHONE_STATE);
		// Returns whatever the callbacks last stored in the field, so it reflects them only if
		// they ran before this line.
		return isPermission;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onFinish() {
		finish();
	}
}
