/*
 * Account widget contract plus a call to report a failed password change.
 */
package com.app.usersettingwidget.account;

public interface IUserSettingAccountView extends IUserSettingAccountWidgetView {

	public void showChangeError();
}
