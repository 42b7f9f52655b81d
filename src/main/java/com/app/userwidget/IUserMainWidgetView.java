/*
 * Callbacks the user main widget forwards to its host view: showing or hiding the notification
 * tip, opening the visitor, liker, gift, feed and follow pages, sharing, toasts, and picking a
 * picture whose path returns through a callback.
 */
package com.app.userwidget;

import android.view.View;

import com.app.activity.form.UserFrom;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IUserMainWidgetView extends IView{
	public void showNotify(View view);
	public void notifyTipVis();
	public void notifyTipGone();
	void toLookedMe(UserFrom form);
	void toLikeMe(UserFrom form);
	void toShareContent(String share_content, String share_url);
	void toMyGift();
	void toMyFeedDetial(UIDForm form);
	void tomyFeed(UIDForm form);
	void showToast(String string);
	void takePicture(RequestDataCallback<String> imageString);
	void toMyAttention();
	void visite(String uid);
}
