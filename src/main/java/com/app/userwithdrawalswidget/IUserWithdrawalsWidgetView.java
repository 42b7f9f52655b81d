/*
 * Callbacks that a host gives the withdrawal widget: showing toast messages, closing, and
 * supplying the form whose index selects withdrawal or exchange mode.
 */
package com.app.userwithdrawalswidget;

import com.app.model.form.UserWithdrawalsForm;
import com.app.ui.IView;

/**
 * 提现和益币兑换对话框
 * 
 */
public interface IUserWithdrawalsWidgetView extends IView {
	public void showToast(String str);

	public void onFinish();

	public UserWithdrawalsForm getFrom();

}
