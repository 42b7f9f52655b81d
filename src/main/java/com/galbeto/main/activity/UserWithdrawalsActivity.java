/*
 * Withdrawal or exchange screen that hosts the withdrawals widget. The UserWithdrawalsForm passed
 * as the activity parameter chooses the title, and the widget can also read it through getFrom.
 * Progress shows between startRequestData and requestDataFinish, and onFinish closes the screen.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UserWithdrawalsForm;
import com.app.ui.BaseWidget;
import com.app.userwithdrawalswidget.IUserWithdrawalsWidgetView;
import com.app.userwithdrawalswidget.UserWithdrawalsWidget;
import com.yiyuans.app.yyygweex.R;

public class UserWithdrawalsActivity extends YFBaseActivity implements
		IUserWithdrawalsWidgetView {

	private UserWithdrawalsWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (UserWithdrawalsWidget) findViewById(R.id.userwithdrawalswidget);
		// The view is set before start so the widget can call getFrom as soon as it starts.
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		
		// getIndex is called without a null check, so a form must have been passed. Index 0
		// selects the withdraw title, and any other index selects the exchange title.
		if (getFrom().getIndex() == 0) {
			setTitle(com.app.login.R.string.btn_withdrawlas_useraccount);
		}else{
			setTitle(com.app.login.R.string.title_exchange_txt);
		}
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

	@Override
	public UserWithdrawalsForm getFrom() {
		// The parameter is cast and returned as is; it is the same object the title logic above
		// reads.
		UserWithdrawalsForm from = (UserWithdrawalsForm) getParam();
		return from;
	}

}
