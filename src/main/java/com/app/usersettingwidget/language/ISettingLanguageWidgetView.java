/*
 * Callbacks the language picker uses to close its page or show a toast.
 */
package com.app.usersettingwidget.language;

import com.app.ui.IView;

public interface ISettingLanguageWidgetView extends IView {
	/**
	 * 结束此页
	 */
	void finishThis();

	/**
	 * 显示Toast提示
	 */
	void showTaost();
}
