/*
 * Declares what a feed-detail widget needs from its screen: the host activity, closing, photo
 * viewing, profile, report and like-list navigation, the form, and toasts.
 */
package com.app.userfeedsdetailes.widget;

import android.app.Activity;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IUserFeedsDetaileWidgetView extends IView{
	
	public Activity getActivity();
	public void onFinish(int code);	
	public void checkPhoto(PhotoForm form);
	public void toUsersDetailes(String id);
	public void toReport(UIDForm form);
	public UIDForm getForm();
	public void toLikeList(String feed_id);
	public void toastMsg(String msg);
	
	
}
