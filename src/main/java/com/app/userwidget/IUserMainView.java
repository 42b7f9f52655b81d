/*
 * Callbacks that the user main screen presenter drives: navigation to the profile, album, settings
 * and VIP pages, refreshed user data, new notifications, and the outcomes of an avatar upload.
 */
package com.app.userwidget;

import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.UserDetailP;

public interface IUserMainView extends IUserMainWidgetView {
	public void toUserInfo();
	public void toAlbum();
	public void toSetting();
	public void toVIP();
	public void toUserDetails(String uid);
	public void newNotification();
	public void userDataChange(UserDetailP userdataobj);
	public void changeUsreAvatar(AvatarUploadResultP obj);
	public void uploadAvatarWaitCheck(String str);
	public void uploadAvatarFail(String str);
}
