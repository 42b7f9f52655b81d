/*
 * Message settings view that also receives the loaded settings bean.
 */
package com.app.usersettingwidget.message;

import com.app.model.protocol.bean.SettingTipsB;

public interface IUserSettingMessageView extends IUserSettingMessageWidgetView {
public void getData(SettingTipsB settingTipsB);
}
