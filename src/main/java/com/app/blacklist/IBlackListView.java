/*
 * Calls BlackListPresenter makes for detail pages, page results and row removal.
 */
package com.app.blacklist;

public interface IBlackListView extends IBlackListWidgetView {

	void seeFollowerDetail(String uid);

	void addData(boolean isShow);

	void removeBlack(String uid);
}
