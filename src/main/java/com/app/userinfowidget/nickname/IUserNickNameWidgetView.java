/*
 * Host callbacks for the nickname widget: warnings, the accepted nickname, closing, and the form
 * holding the current nickname.
 */
package com.app.userinfowidget.nickname;

import com.app.newinterest.CumForm;
import com.app.ui.IView;

public interface IUserNickNameWidgetView extends IView {
    void showToast(String msg);
    void toastWarn(int type);
    void finishResultData(String countryName);
    CumForm getForm();
    void finish();
}
