/*
 * Declares what the login widget needs from its host screen: navigation to the main, register and
 * forgot-password screens, the start process run after login, the host Activity, failure
 * reporting, toasts and the back-key intent.
 */
package com.app.login;

import android.app.Activity;

import com.app.model.StartProcess;
import com.app.ui.IView;

/** 
 * api of login_widget 
 */  
public interface ILoginWidgetView extends IView {

    public abstract void toMainActivity();
    
    /** 跳转到注册界面 */
    public abstract void toRegister();
    
    /** 跳转到忘记密码界面*/
    public abstract void toFindPassword();
    
    /** 获取启动流程*/
    public abstract StartProcess getStartProcess();
    
    /** 获得Activity*/
    public abstract Activity getActivity();
    
    /** 登录失败*/
    public abstract void loginFail();
    public abstract void loginFail(String error_reason);
    
    public abstract void sendIntent();

    public abstract void showToast(String text);
        
}
