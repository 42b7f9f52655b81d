package com.app.userinfowidget;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserEditeBackB;

/**
 * Profile edit screen view; receives the editable profile the presenter fetched or updated.
 */
public interface IUserInfoView extends IUserInfoWidgetView
{
    
    /**
     * 设置当前用户数据
     * @param listWord 编辑数据
     */
    void setCurrUserData(UserEditeBackB listWord);
    
    /**
     * 跳转到时间选择器
     * @param type type
     * @param user userbean
     */
    void dataPicker(int type, UserDetailP user);
    
    void finish();
    
}
