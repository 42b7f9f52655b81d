/*
 * Binds the language-setting widget and sets the title and back arrow while doing so. When the
 * widget reports that it is done, finishThis opens MainActivity before closing this screen.
 * Request progress is shown and hidden around the widget's data calls.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.language.ISettingLanguageWidgetView;
import com.app.usersettingwidget.language.SettingLanguageWidget;
import com.yiyuans.app.yyygweex.R;

public class SettingLanguageActivity extends YFBaseActivity implements ISettingLanguageWidgetView {
	private SettingLanguageWidget user_setting_language_widget = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

	}

	@Override
	protected BaseWidget onCreateWidget() {
		user_setting_language_widget = (SettingLanguageWidget) findViewById(R.id.user_setting_language_widget);
		user_setting_language_widget.setWidgetView(this);
		user_setting_language_widget.start();
		// Title and back arrow are set here, after the widget has been started, rather than in a
		// separate setup method.
		setTitle(com.app.login.R.string.string_txt_user_setting_main_language);
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return user_setting_language_widget;
	}

	@Override
	public void finishThis() {
		goTo(MainActivity.class, null);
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
	public void showTaost() {
		// Takes no argument and always shows the fixed txt_this_lang text.
		showToast(getResString(com.app.login.R.string.txt_this_lang));
	}

}
