package com.app.lookedmewidget;

import com.app.activity.form.UserFrom;
import com.app.ui.IView;

/**
 * Host view that the widget forwards status calls to; its UserFrom decides which mode the widget
 * shows.
 */
public interface ILookedWidgetView extends IView {
	public UserFrom getUserFrom();
    /**
     * 打招呼成功
     * @param errorReason
     */
	public void greetSuccess(String errorReason);
    /**
     * 打招呼失败
     * @param errorReason
     */
	public void greetFail(String errorReason);
	/**
	 * 显示Toast信息
	 * @param err
	 */
	void shoeToast(String err);
}
