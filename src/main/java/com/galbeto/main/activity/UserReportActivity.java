/*
 * Report screen that hosts the report widget and serves as its view. It supplies the UIDForm
 * passed in as the activity parameter and shows progress between startRequestData and
 * requestDataFinish. It toasts the widget's tips and closes when the widget calls onFinish.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userreportwidget.IUserReportWidgetView;
import com.app.userreportwidget.UserReportWidget;
import com.yiyuans.app.yyygweex.R;

public class UserReportActivity extends YFBaseActivity implements
		IUserReportWidgetView {

	private UserReportWidget reportWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget is bound to this view before start, so its early callbacks reach the methods
		// below.
		reportWidget = (UserReportWidget) findViewById(R.id.userreport_widget);
		reportWidget.setWidgetView(this);
		reportWidget.start();
		return reportWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The title and back button are set after super.addViewAction so they apply to the base
		// title bar.
		setTitle(com.app.login.R.string.txt_feedspw_report);
		showLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public UIDForm getForm() {
		// The parameter is cast and returned as is, with no null check.
		UIDForm form = (UIDForm) getParam();
		return form;
	}

	@Override
	public void reportTypeMustTip() {
		showToast(com.app.login.R.string.txt_repot_tip);
	}

	@Override
	public void showTip(String message) {
		showToast(message);
	}

	@Override
	public void onFinish() {
		finish();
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
	
}
