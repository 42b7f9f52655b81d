/*
 * Callbacks a host view supplies for feedback results and closing.
 */
package com.app.usersettingwidget.feedback;

import com.app.ui.IView;

public interface IUserSettingFeedbackWidgetView extends IView
{
	public void showMsg(int result);
	
    public void onFinish();
}
