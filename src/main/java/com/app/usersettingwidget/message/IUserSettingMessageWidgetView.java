/*
 * Host callbacks for toast messages and for leaving message settings.
 */
package com.app.usersettingwidget.message;

import com.app.ui.IView;

public interface IUserSettingMessageWidgetView extends IView {

	public void ShowToast(String msg);
     
	public void onFinishSetting();
}
