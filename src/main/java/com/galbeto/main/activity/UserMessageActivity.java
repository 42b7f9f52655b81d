/*
 * Hosts the message-setting widget from the layout and serves as its view, so the widget sends
 * toasts and completion back through this activity. Leaving by the back arrow or the back key asks
 * the widget to save with updateSetting. The activity then closes only when the widget calls
 * onFinishSetting.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.message.IUserSettingMessageWidgetView;
import com.app.usersettingwidget.message.UserSettingMessageWidget;
import com.yiyuans.app.yyygweex.R;

public class UserMessageActivity extends YFBaseActivity implements
		IUserSettingMessageWidgetView {

	private UserSettingMessageWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget is given this activity as its view before start, so any callbacks it makes
		// while starting have a target.
		iWidget = (UserSettingMessageWidget) findViewById(R.id.user_setting_message_widget);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(com.app.login.R.string.string_txt_user_setting_main_tixing);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The arrow does not call finish itself; closing waits for onFinishSetting after the save.
		setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iWidget.updateSetting();
			}
		});
		
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(com.app.login.R.string.string_user_net_error);
	}

	@Override
	public void ShowToast(String value) {
		Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinishSetting() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key triggers the save, but the event still goes on to super below, so the
			// default back handling runs as well.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				iWidget.updateSetting();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
