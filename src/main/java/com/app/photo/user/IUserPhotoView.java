/*
 * Serves as the view type of the user photo screen; it adds nothing to IUserPhotoWidgetView.
 */
package com.app.photo.user;

public interface IUserPhotoView extends IUserPhotoWidgetView {
}
