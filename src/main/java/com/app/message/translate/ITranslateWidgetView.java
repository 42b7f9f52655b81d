/*
 * Host contract the widget forwards to: closing the page and supplying the recipient form.
 */
package com.app.message.translate;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface ITranslateWidgetView extends IView {
	public void onfinish();//销毁页面

	public UIDForm getForm();
}
