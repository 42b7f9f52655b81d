/*
 * Callbacks shared by search screens for data load results, profile visits, greeting outcomes and
 * toast messages.
 */
package com.app.souyuan;

import com.app.ui.IView;

public interface ISouyuanWidgetView extends IView{
	void getDataFail(String prompt);
	void getDataSuccess();
	void visite(String id);
	void greetSuccess(String eprompt);
	void greetFirst(String prompt);
	void greetFail(String prompt);
	void showToast(String toast);
}
