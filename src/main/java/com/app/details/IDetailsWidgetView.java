/*
 * Defines what a user-details screen must provide and handle. It supplies its input form and host
 * Activity. It receives success and failure messages for follow, unfollow, block, greet and feed
 * deletion. It is also told to open other screens such as chat, report, gift shop, likes, comments
 * and the photo viewers.
 */
package com.app.details;

import android.app.Activity;

import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public interface IDetailsWidgetView extends IView{
	
	/**
	 * Messages have three outlets: showToast, showBlackToast and toastMsg, and each implementation
	 * decides how they differ.
	 */
	public void showToast(final String text);
	public UIDForm getParamForm();
    public Activity getActivity();
    public void nickName(String nick_name); 
    public void followSuccess(String message);
    public void notFollowSuccess(String message);
    public void notFollowFail(String message);
    public void followFail(String message);
	public void deleteMyFeedSuccess(String message);
	public void blackFail(String message);
	public void blackSuccess(String message);
	public void showBlackToast(String message);
	public void finish();
	public void toastMsg(String msg);
	public void goReportActivity(UIDForm uidForm);
	public void showRightPic();
    public void toChatActivity(ChatUserB user_detailb);
    public void setTitleText(String title);
    public void toUserFeedDetails(String FEEDDETAILS,int currentTabIndex);
    public void greetSuccess(String message);
    public void greetFail(String message);
	public void toGiftShop(String uid);
	public void toLikeList(String user_id);
	public void report(String uid);
	public void lookAvatar(UserDetailP user);
	public void checkPhoto(PhotoForm pf);
	public void toCommentActivity(String feed_id);
	public void toDetailes(String uid);
	/**
	 * toMorePhotos and toLookMorePhoto take the same PhotoForm, and the implementation decides
	 * which screen each one opens.
	 */
	public void toMorePhotos(PhotoForm pf);
	public void toLookMorePhoto(PhotoForm pf);
}
