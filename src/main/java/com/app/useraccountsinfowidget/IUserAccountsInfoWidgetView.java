/*
 * Host contract for the account widget: opening withdrawals with a prepared form, and finishing.
 */
package com.app.useraccountsinfowidget;

import com.app.model.form.UserWithdrawalsForm;
import com.app.ui.IView;

public interface IUserAccountsInfoWidgetView extends IView{
	
	public void toWithDrawals(UserWithdrawalsForm form);
	
	public void onFinish();
}
