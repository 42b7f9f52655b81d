/*
 * Handles a web-page click action for a user id by greeting or opening a chat through the shared
 * controllers, then finishing the calling activity. A single lazily created instance is returned
 * by getInstance.
 */
package com.app.controller.impl;

import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.GreetP;
import com.app.ui.BaseActivity;

public class InterceptAction {
    private static InterceptAction instance = null;
    private BaseActivity activity = null;
    private IUserController userController;

    public static InterceptAction getInstance(){
        if(instance == null){
            instance = new InterceptAction();
        }
        return instance;
    }

    /**
     * "ring" greets the uid with an empty message and toasts the server's error_reason on both
     * success and error, or a fixed failure text when the response is null. "mail" opens a chat
     * through the function router. Every action, including unknown ones, finishes the activity and
     * returns true.
     */
    public boolean interceptClick(final BaseActivity activity,String action,String uid){
        userController = ControllerFactory.getUserController();
        if(action.equals("ring")){
            userController.greet(uid, "", new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if(obj != null){
                        if(obj.getError() ==obj.ErrorNone){
                            Toast.makeText(activity, obj.getError_reason(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, obj.getError_reason(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity, "打招呼失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if(action.equals("mail")){
            UIDForm form = new UIDForm();
            form.setUid(uid);
            ControllerFactory.getAppController().getFunctionRouter().chatWith(form);
        }
        activity.finish();
        return true;
    }
}
