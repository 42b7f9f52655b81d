/*
 * Serves as the view type of the nickname edit screen; it adds nothing.
 */
package com.app.userinfowidget.nickname;

public interface IUserNickNameView extends IUserNickNameWidgetView {
}
