/*
 * View contract for the user feeds widget. It extends IView with the host Activity, the current
 * UIDForm, and hooks a presenter calls for navigation, toasts, tip visibility and popups.
 */
package com.app.userfeeds.widget;

import android.app.Activity;
import android.view.View;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IUserFeedsWidgetView extends IView{
	public Activity getActivity();

	void toDetailes( String feedsid );

	void toReport(UIDForm form);

	void notifyTipVis();

	void notifyTipGone();

	void checkPhoto(PhotoForm form);

	void toastMsg( String msg );

	UIDForm getDataForm();

	void showNotify(View popView);

	void toLikeList( String uid );

	void toUserFeedDetails(String userId,int action);
	
}
