/*
 * Serves as the view type of the user center photo screen; it adds nothing.
 */
package com.app.usercenterphoto;

public interface IUserCenterphotoView extends IUserCenterphotoWidgetView {
}
