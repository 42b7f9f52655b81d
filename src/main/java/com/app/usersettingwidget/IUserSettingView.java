/*
 * Serves as the view type of the user settings screen; it adds nothing.
 */
package com.app.usersettingwidget;

public interface IUserSettingView extends IUserSettingWidgetView {
}
