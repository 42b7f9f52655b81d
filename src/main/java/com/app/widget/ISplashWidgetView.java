/*
 * Splash view contract: finish, continue startup, check permissions, expose its Activity.
 */
package com.app.widget;

import android.app.Activity;

import com.app.ui.IView;

public interface ISplashWidgetView extends IView {
	void onFinish();
	void startProcess();
	boolean checkPermission();
	public Activity getActivity() ;
}
