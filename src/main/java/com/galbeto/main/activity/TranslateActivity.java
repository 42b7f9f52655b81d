/*
 * Binds the translation widget and supplies it the UIDForm passed at launch. It shows a loading
 * progress while the widget requests data and toasts its errors, and onfinish lets the widget
 * close the screen.
 */
package com.galbeto.main.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.message.translate.ITranslateWidgetView;
import com.app.message.translate.TranslateWidget;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.yiyuans.app.yyygweex.R;

/**
 * 翻译activity
 * 
 */
public class TranslateActivity extends YFBaseActivity implements ITranslateWidgetView {
	TranslateWidget widget;

	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
	}

	@Override
	public UIDForm getForm() {
		UIDForm form = (UIDForm) getParam();
		// A missing form starts closing the screen, but null is still returned to the caller.
		if (form == null) {
			this.finish();
		}
		return form;
	}

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (TranslateWidget) findViewById(R.id.widget_translate);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	public void onfinish() {
		finish();
	}

	@Override
	public void requestDataFail(String error) {
		// The base class handles the failure first, then the error text is shown as a toast.
		super.requestDataFail(error);
		showToast(error);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(com.app.login.R.string.details_loading, true);
	}

}
