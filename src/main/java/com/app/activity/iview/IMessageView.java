package com.app.activity.iview;

import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.IView;

/**
 * 主Activity显示接口定义
 *
 */
public interface IMessageView extends IView {
	/*
	 * 提示文本
	 */
	public void showRollTip(NotifiesItemB item);
	
	/*
	 * 支付失败
	 */
	public void showPayFiald(NotifiesItemB item);
	
}
