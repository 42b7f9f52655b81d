package com.app.findpassword;

import com.app.ui.IView;

/**
 * Host of the forgot-password widget.
 */
public interface IFoegotPassWordWidgetView extends IView {
	void success(String msg);

	void faild(String msg);

	void phoneEmpty(String msg);
}
