/*
 * Adds to the widget view contract the follow-list callbacks that UserFavoritePresenter makes on
 * its view.
 */
package com.app.userfavorite;

public interface IUserFavoriteView extends IUserFavoriteWidgetView {

	/**跳转到个人信息**/
	public void seeFollowerDetail(String uid);
	/**加载关注数据**/
	public void addData(boolean isVip);
	/**没有关注人**/
	public void showNoPelpleFav();
	
}
