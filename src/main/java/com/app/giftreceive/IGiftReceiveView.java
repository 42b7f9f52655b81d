/*
 * Widget callbacks for loaded data, empty results and toggling the empty-gift image.
 */
package com.app.giftreceive;

public interface IGiftReceiveView extends IGiftReceiveWidgetView {
	
	/**
	 * 设置活的数据的方法
	 */
	public void dataSuccess();

	public void noData();

	public void showView(boolean b);

}
