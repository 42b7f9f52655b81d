/*
 * Acts as the view for the registration widget, turning its callbacks into toasts, progress
 * changes and navigation. The widget is found, bound and started in onCreateWidget.
 * getStartProcess gives it a fresh RegisterProcessImpl on each call. Leaving by the back key or by
 * toLogin both open LoginActivity and close this screen.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.model.StartProcess;
import com.app.register.IRegisterWidgetView;
import com.app.register.RegisterWidget;
import com.app.ui.BaseWidget;
import com.galbeto.main.process.RegisterProcessImpl;
import com.yiyuans.app.yyygweex.R;

/**
 * 注册页面控制器
 *
 */
public class RegisterActivity extends YFBaseActivity implements IRegisterWidgetView {

	/**
	 * Package-private and assigned only in onCreateWidget.
	 */
	RegisterWidget iwidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		netUnable();
	}

	protected void addViewAction() {
		super.addViewAction();

	}

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (RegisterWidget) findViewById(R.id.widget_register);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	public void regSuccess(String msg) {
		showToast(msg);
		hideProgress();
	}

	@Override
	public void regFail(String msg) {
		showToast(msg);
		hideProgress();
	}

	@Override
	public StartProcess getStartProcess() {
		return new RegisterProcessImpl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of BACK is intercepted, and true is returned so the base handling does
		// not run; other keys fall through.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goTo(LoginActivity.class, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toLogin() {
		goTo(LoginActivity.class, null);
		finish();
	}

	@Override
	public void finishRegist() {
		finish();
	}

	@Override
	public void backMsg(String msg) {
		showToast(msg);
	}

	@Override
	public void toUploadavatar() {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void hindeProcess() {
		hideProgress();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
