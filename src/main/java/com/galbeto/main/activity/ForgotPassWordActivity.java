/*
 * Runs the forgot-password screen: onCreateWidget sets the title and back button, then finds
 * ForgotPassWordWidget, registers this activity as its view and starts it. The widget reports
 * outcomes back as toasts and brackets its requests with a progress dialog.
 */
package com.galbeto.main.activity;

import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.findpassword.IForgotPasswordView;
import com.app.login.R;
import com.app.ui.BaseWidget;

public class ForgotPassWordActivity extends YFBaseActivity implements IForgotPasswordView {

	private ForgotPassWordWidget forgotPassWordWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		setTitle(getResString(R.string.forgot_title));
		forgotPassWordWidget = (ForgotPassWordWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_forgot_password);

		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		forgotPassWordWidget.setWidgetView(this);
		forgotPassWordWidget.start();
		return forgotPassWordWidget;
	}

	@Override
	public void success(String msg) {
		// A null or empty success or failure message shows no toast at all, unlike phoneEmpty,
		// which passes its message on unchanged.
		if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}
	}

	@Override
	public void faild(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			showToast(msg);
		}
	}

	@Override
	public void phoneEmpty(String msg) {
		showToast(msg);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Paired with hideProgress in requestDataFinish.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

}
