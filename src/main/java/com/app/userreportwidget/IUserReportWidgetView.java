/*
 * Host callbacks for the report widget: missing-choice prompt, tips, the reported user's form and
 * closing.
 */
package com.app.userreportwidget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IUserReportWidgetView extends IView {
    public void reportTypeMustTip();
    public void showTip(String str);
    public UIDForm getForm();
    public void onFinish();
}
