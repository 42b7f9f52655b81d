/*
 * Screen contract that the like-list presenter reports to: a successful load, or no further pages.
 */
package com.app.feedslikelist.widget;

/**
 * Feed点赞详情界面接口（链接presenter）
 *
 */
public interface ILikeListView extends ILikeListWidgetView{
	
	/**
	 * 获取数据展示成功
	 */
	void getDataSuccess();
	
	void noData();
	
}
