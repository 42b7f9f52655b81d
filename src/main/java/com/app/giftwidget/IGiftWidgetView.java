/*
 * What the gift widget's host provides: toasts, finishing, and the form that supplies the
 * recipient uid.
 */
package com.app.giftwidget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IGiftWidgetView extends IView {
	public void showToast(String str);	
	public void onFinish();	
	public UIDForm getParamForm();
}
