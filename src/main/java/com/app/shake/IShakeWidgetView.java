package com.app.shake;

import com.app.ui.IView;

/**
 * Host of the shake widget.
 */
public interface IShakeWidgetView extends IView {
	void greetSuccess(String msg);

	void greetFaild(String msg);

	void shakeFaild(String msg);
}
