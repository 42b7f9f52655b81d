/*
 * The callbacks GiftPresenter uses to report shop data, show the send dialog and confirm a sent
 * gift.
 */
package com.app.giftwidget;

import com.app.model.protocol.bean.GiftB;

public interface IGiftView extends IGiftWidgetView {
	public void getDataSuccess();

	public void getDataFail(String msg);

	public void addData();

	public void noData();
	public void showlog(GiftB item);
	public void sendSuccess();
}
