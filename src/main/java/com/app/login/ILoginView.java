/*
 * Adds account filling and deletion to the login view the presenter drives.
 */
package com.app.login;

import com.app.model.protocol.UserDetailP;

public interface ILoginView extends ILoginWidgetView{
    
    public abstract void setAccount(UserDetailP user);
    public abstract void deleteAccount(UserDetailP user);
}
