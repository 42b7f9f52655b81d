/*
 * Widget-side view that adds getData to receive fetched account info.
 */
package com.app.useraccountsinfowidget;

import com.app.model.protocol.UserAccountsInfoP;

public interface IUserAccountsInfoView extends IUserAccountsInfoWidgetView{
	public void getData(UserAccountsInfoP accountsInfoP);
}
