/*
 * Feedback form screen that hosts the feedback widget; the title and back arrow are set while the
 * widget is created. A posting progress shows between startRequestData and requestDataFinish.
 * showMsg turns the widget's result code into a success or failure toast, and onFinish closes the
 * screen.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.feedback.IUserSettingFeedbackWidgetView;
import com.app.usersettingwidget.feedback.UserSettingFeedbackWidget;
import com.yiyuans.app.yyygweex.R;

public class UserSettingFeedbackActivity extends YFBaseActivity implements
		IUserSettingFeedbackWidgetView {

	private UserSettingFeedbackWidget feedbackWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		feedbackWidget = (UserSettingFeedbackWidget) findViewById(R.id.user_setting_feedback_widget);
		// The widget gets this view before start so its callbacks reach the methods below.
		feedbackWidget.setWidgetView(this);
		feedbackWidget.start();
		setTitle(com.app.login.R.string.string_user_set_title_opinion);
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return feedbackWidget;
	}

	@Override
	public void requestDataFail(String error) {
		// The error text is only passed on to super; no toast of its own is shown here.
		super.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_posting, true);
	}

	@Override
	public void onFinish() {
		finish();
	}

	@Override
	public void showMsg(int msg) {
		// Only 0 counts as success; any other code, such as 1 or -1, shows the failure toast.
		if (msg ==0) {
			showToast(com.app.login.R.string.string_user_post_success);
		}else {
			showToast(com.app.login.R.string.string_user_post_fail);
		}

	}
}
