/*
 * Shows a list screen backed by ConcernedWidget: the activity finds the widget, registers itself
 * as its view and starts it. It then handles the widget's callbacks for progress, greeting results
 * and opening a user's details page. The launch parameter is read back as a UserFrom through
 * getUserFrom.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.form.UserFrom;
import com.app.concernedwidget.ConcernedWidget;
import com.app.concernedwidget.IConcernedWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.yiyuans.app.yyygweex.R;

public class ConcernedActivity extends YFBaseActivity implements
		IConcernedWidgetView {

	public ConcernedWidget iwidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (ConcernedWidget) findViewById(R.id.concerned_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle(com.app.login.R.string.usermain_likemy_txt);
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
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
	}

	@Override
	public void visite(String uid) {
		// The uid is wrapped in a new UIDForm, which DetailsActivity reads back as its launch
		// parameter.
		UIDForm uf=new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public UserFrom getUserFrom() {
		UserFrom uf= (UserFrom) getParam();
		return uf;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 closes this screen. Other results are ignored, and the base
		// implementation is not called.
		if(resultCode==100){
			finish();
		}
	}

	@Override
	public void greetSuccess(String msg) {
		showGreetToast();
	}

	@Override
	public void greetFial(String msg) {
		// A null or empty message falls back to the generic greeting-failure string.
		showToast(TextUtils.isEmpty(msg) ?
				getResString(com.app.login.R.string.app_great_fail) : msg);
	}
}
