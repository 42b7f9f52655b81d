/*
 * Navigation and action router: each method opens a screen, web page, camera, album or external
 * action, and most take no arguments. Only the two notification methods and the two URL methods
 * return a boolean; every other method is void.
 */
package com.app.controller;

import android.view.View;

import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;

public interface IFunctionRouter {

    //主要页面
    void mainActivity();//首页

    void message();//消息页面



    void systemSetting();

    /**
     * Takes a url, a target dir, a message and a show flag, unlike IADController.down, which takes
     * only a url.
     */
    void down(String url,String dir, String message,boolean show);

    void monthlyPage();    //包月页面

    void aboutUs();

    void tel(String phone);

    void login();

    void needLogin(String toast, String url);

    void toChatWith(ChatUserB chatUserB);

    void registerNewUser();

    void registerAgreement();

    void termsWeb();

    void toDetails(String categoryId);

    void helper();

    void chatWith(UIDForm uidForm);

    void rechargePage();    //充值页面

    void initThirdPaySDK();

    void toMyGift();    //我的鲜花，礼物

    void sendSMS(String phone, String content);

    void accountOffline(String errorTitle, String errorMessage);

    void deviceLock();

    void accountLock();


    void followedMe();

    void greet(String uid);

    void systemMessage();

    //个人资料
    void profileEidt();

    void userDetails(UIDForm uid);

    void openWebView(String url);

    void openBrowser(String url);

    //相册照片
    void openPhoneAlbum();

    void openUploadAvatar();//上传头像

    // 调起应用内个人头像相册详情页面
    void openUserAppAlbum();//个人头像

    void openFrontCameraPriority();

    void openBackCamera();

    void openAvatarFailReasonPage();

    void openAlbumFailReasonPage();

    void webViewContent(String term);

    //是否显示通知
    boolean innerNotifyIsShow();
    //展示内部通知
    boolean showInnerNotify(View view);

    void deskPush(PushB pushB);

    void toTakePhoto();

    void editNickName();

    void mononlgueEdit();

    void toMyAttention();

    void toUserFeedDetails(String feeds_id);

    void toCustomTag(UIDForm uidForm);

    void toDisturbingSet();

    //保存广告信息
    void SaveAdInfo();

    //检查更新
    void checkUpdate();

    /**
     * handleUrl and shouldOverrideUrlLoading share one shape, a url string in and a boolean back
     * to the caller.
     */
    boolean handleUrl(String url);
    //处理url跳转
    boolean shouldOverrideUrlLoading(String url);

}
