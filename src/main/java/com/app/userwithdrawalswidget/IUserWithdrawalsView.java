/*
 * View contract for the withdrawal widget, adding showDialog, which the presenter calls after a
 * successful request.
 */
package com.app.userwithdrawalswidget;

/**
 * 提现和益币兑换对话框
 * 
 */
public interface IUserWithdrawalsView extends IUserWithdrawalsWidgetView {
	public void showDialog();

}
