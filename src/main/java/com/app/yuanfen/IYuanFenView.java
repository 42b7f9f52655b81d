/*
 * Adds progress, greet-limit, empty-list, notification and province callbacks to the widget view
 * contract.
 */
package com.app.yuanfen;

public interface IYuanFenView extends IYuanFenWidgetView {

	public void hiddenProgress();
	public void showProgress();
	public void alreadyGreet();
	public void noData();
	public void newNotification();
	public void refreshProvince();
}
