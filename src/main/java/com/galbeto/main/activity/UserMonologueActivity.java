/*
 * Edits the user's monologue text through an embedded widget and serves as that widget's view. The
 * widget reads the form passed in as the activity parameter through getForm. A saving progress
 * shows between startRequestData and requestDataFinish, and errors are toasted. When the widget
 * reports through finishData, the text goes back to the caller under an extra key and result code
 * derived from the index, and the screen closes.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.monologue.IUserMonologueWidgetView;
import com.app.userinfowidget.monologue.UserMonologueWidget;
import com.yiyuans.app.yyygweex.R;

public class UserMonologueActivity extends YFBaseActivity implements
		IUserMonologueWidgetView {

	private UserMonologueWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserMonologueWidget) findViewById(R.id.widget_user_info_monologue);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The title text comes from the widget, so this relies on iWidget having been set in
		// onCreateWidget.
		setTitle(iWidget.setTitle());
	}

	@Override
	protected void addViewAction() {
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void requestDataFail(String error) {
		super.requestDataFail(error);
		showToast(error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.string_user_saving, true);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(com.app.login.R.string.string_user_net_error);
	}

	@Override
	public void showTost(String value) {
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}

	@Override
	public CumForm getForm() {
		// With no parameter, finish is requested but null is still returned, so the widget must
		// cope with a null form.
		CumForm cu = (CumForm) getParam();
		if (cu == null) {
			finish();
		}
		return cu;
	}
	
	@Override
	public void finishData(int index,String msg) {
		Intent data = new Intent();
		// Index 1 maps to extra key "0" and result code 0, and any other index maps to key "1" and
		// code 1. For example, finishData(1, "hi") returns extra "0" = "hi" with result code 0,
		// and finishData(2, "hi") returns extra "1" with code 1.
		if (index == 1) {
			data.putExtra(String.valueOf(0), msg);
			setResult(0, data);
		}else{
			data.putExtra(String.valueOf(1), msg);
			setResult(1, data);
		}
		finish();
	}

}
