package com.app.visitorwidget;

import com.app.ui.IView;

/**
 * 业务view
 *
 */
public interface IVisitorWidgetView extends IView {

}
