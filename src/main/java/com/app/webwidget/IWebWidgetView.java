/*
 * Operations a web page screen exposes to its logic layer for input, title, progress, errors and
 * closing.
 */
package com.app.webwidget;

import com.app.model.form.WebForm;
import com.app.ui.IView;

/**
 * 页面view
 *
 */
public interface IWebWidgetView extends IView {

	WebForm getForm();
	void title(String title);
	public void hideProgress();
	void webError();
	public void finish();
}
