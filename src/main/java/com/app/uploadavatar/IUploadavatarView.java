/*
 * Serves as the view type of the avatar upload screen; it adds nothing.
 */
package com.app.uploadavatar;

public interface IUploadavatarView extends IUploadavatarWidgetView {
}
