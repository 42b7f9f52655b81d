package com.app.findpassword;

/**
 * The forgot-password widget as its presenter sees it.
 */
public interface IForgotPasswordView extends IFoegotPassWordWidgetView {
	void finish();
}
