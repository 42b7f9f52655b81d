/*
 * Extends the widget view contract with what a full feeds screen adds: empty and no-data states, a
 * comment popup and input control, notification data, fetching a FeedsB by index, and an ad
 * dialog.
 */
package com.app.userfeeds.widget;

import com.app.model.protocol.bean.FeedsB;

public interface IUsersFeedsView extends IUserFeedsWidgetView{
	/**
	 * 添加页面缺省背景
	 */
	void showEmptyLayout();
	
	void showPw(String comment,String comment_id);
	
	void showMsgInput();
	
	void hiddenMsgInput();
	
	void getNotifyData(int position,int word_limit,int voice_second,String task_id);
	
	void getUpdataComment(int type,int sid,String fuId);
	
	FeedsB getDataList( int currentIndex );

	void getDataSuccess();

	void noData();

	void noBody();

	void newNotification();
	
	/**
	* 弹出活动广告
	* @param gurl
	 */
	void AdDownDialog(String gurl);
	
}
