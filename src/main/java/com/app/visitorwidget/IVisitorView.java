/*
 * Callbacks a visitor presenter uses to report page results and exhaustion to its widget.
 */
package com.app.visitorwidget;

public interface IVisitorView extends IVisitorWidgetView {
	public void getData(final int size);
	void nodata();
}
