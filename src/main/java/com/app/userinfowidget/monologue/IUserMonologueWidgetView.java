/*
 * Callbacks for the monologue or region editor: return edited text, close, show a message, read
 * the form.
 */
package com.app.userinfowidget.monologue;

import com.app.newinterest.CumForm;
import com.app.ui.IView;

public interface IUserMonologueWidgetView extends IView{
    void finishData(int type ,String str);
    
    void finish();
    
    void showTost(String str);
    
    CumForm getForm();

}
