/*
 * Host contract that supplies the user form, opens a user's detail screen and shows toast
 * messages.
 */
package com.app.feedslikelist.widget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

/**
 * Feed点赞详情界面接口
 *
 */
public interface ILikeListWidgetView extends IView{
	
	UIDForm getForm();
	
	void toUsersDetails(String id);
	
	void toastMsg(String str);
	
}
