/*
 * Host actions: opening the gift shop for a user id and opening the account screen.
 */
package com.app.giftreceive;

import com.app.ui.IView;

public interface IGiftReceiveWidgetView extends IView {
	
	public void goGiftShop(String uid);
	/**
	 * 跳转用户到账户信息中
	 */
	public void toUserAccountInfo();

}
