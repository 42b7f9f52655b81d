/*
 * Edits custom tags through CustomTagWidget and returns the outcome to the caller as an activity
 * result. The confirm button saves through the widget and then closes the screen, while the back
 * button closes it without saving.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.customtag.CustomTagWidget;
import com.app.customtag.ICustomTagWidgetView;
import com.app.login.R;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;

public class CustomTagActivity extends YFBaseActivity implements
		ICustomTagWidgetView {

	private CustomTagWidget customTagWidget;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_interest_custom_tag_title);
		showLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setRightText(R.string.dialog_selector_sure, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// saveInfo runs before finish, so the widget saves while the activity is still
				// open.
				customTagWidget.saveInfo();
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		customTagWidget = (CustomTagWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_customtag);
		customTagWidget.setWidgetView(this);
		customTagWidget.start();
		return customTagWidget;
	}

	@Override
	public UIDForm getForm() {
		UIDForm Form = (UIDForm) getParam();
		return Form;
	}

	@Override
	public void finishData(int type, String s) {
		Intent intent = new Intent();
		// Type 1 returns result code 3 with the text under extra key "3"; any other type returns
		// RESULT_OK with the text under "showdata". For example, finishData(2, "a") yields
		// RESULT_OK with showdata=a.
		if(type==1){
			intent.putExtra(String.valueOf(3), s);
			setResult(3, intent);
		}else{
			intent.putExtra("showdata", s);
			setResult(RESULT_OK, intent);
		}

		finish();

	}
}
