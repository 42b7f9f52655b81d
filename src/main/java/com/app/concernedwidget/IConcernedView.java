/*
 * Calls the presenter makes on the followers widget, on top of the host-level calls it inherits.
 */
package com.app.concernedwidget;

public interface IConcernedView extends IConcernedWidgetView {

	/**点击头像-跳转到对应用户详情*/
	public void seeFollowerDetail(String uid);
	/**点击-开通VIP会员*/
	public void toJoinVIP();
	/**数据加载完毕*/
	public void addData(boolean isVip);
	/**显示开通VIP提示框*/
	public void showBuyVipDialog();
	
	/**
	 * Switches the widget to its empty state when nobody follows the user.
	 */
	public void showNoPeopleConcerned();
	
}
