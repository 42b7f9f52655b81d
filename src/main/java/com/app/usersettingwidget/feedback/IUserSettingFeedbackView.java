/*
 * Feedback view contract; adds nothing beyond the widget view's callbacks.
 */
package com.app.usersettingwidget.feedback;

public interface IUserSettingFeedbackView extends IUserSettingFeedbackWidgetView
{
	

}
