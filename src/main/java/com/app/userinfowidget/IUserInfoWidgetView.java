package com.app.userinfowidget;

import com.app.model.form.UIDForm;
import com.app.model.protocol.ItemoptionB;
import com.app.model.protocol.UserEditeBackB;
import com.app.ui.IView;

/**
 * Navigation and message callbacks shared by the profile edit widgets.
 */
public interface IUserInfoWidgetView extends IView
{
    
    /**
     * 跳转到选项展示
     * @param resourceBannerB 选项
     * @param savewhat desc
     */
    void toShowInterest(ItemoptionB resourceBannerB, String str_show_listById, String str, String savewhat);
    
    void toastPersenter(String string);
    
    void toNewinterest(UserEditeBackB listWord, String[] string, String[] string2);
    
    /**
     * 显示提示
     * @param string string
     */
    void showToast(String string);
    
    void finish();
    
    /**
     * 跳转到独白、地区或昵称编辑
     * @param str_monologue 内容
     * @param i 类型
     */
    void toMobologueOrRegionsOrNickName(String str_monologue, int i);
    
    /**
     * 跳转到编辑region
     * @param monolog 内容
     * @param i 类型
     */
    void toSetRegions(String monolog, int i);
    
    UIDForm getForm();
    
}
