/*
 * Host contract for account settings: toast, finish, and the password-change and phone-binding
 * actions with their codes.
 */
package com.app.usersettingwidget.account;

import com.app.ui.IView;

public interface IUserSettingAccountWidgetView extends IView {

	public int AMEND_PASSWORD = 1; // 修改密码
	public int BIND_PHONE = 0; // 绑定手机号

	public void showToast(String str);

	public void onFinish();
	
	public void toAmendPassword();
	
	public void toBindPhone();
}
