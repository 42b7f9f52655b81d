/*
 * Contract for app-wide state and services: unread-message counts, start-up and update checks,
 * activity tracking and navigation, a key-value temp cache, in-app broadcasts, push binding,
 * network checks and service start. Query methods return values directly. Server-backed ones such
 * as start, checkUpdate and ACT return void and hand their result to a RequestDataCallback
 * instead.
 */
package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.SoftVersionP;

public interface IAppController {

    int getUnReadMessageCount();

    void setUnReadMessageCount(int count);

    void readeMessageCount(int count);

    AppConfig getAppConfig();

    StartProcess getStartProcess();
    /**
     * Delivers a SoftVersionP through the callback, the same result type checkUpdate delivers.
     */
    void start(RequestDataCallback<SoftVersionP> callback);

    void setStartProcess(StartProcess startProcess);

    void appStart();

    Activity getCurrentActivity();

    Context getAppContext();

    void setCurrentActivity(Activity activity);

    /**
     * The target is given as an Activity class together with a Form. Every option is passed per
     * call rather than stored.
     */
    void goTo(Class<? extends Activity> cls, Form form, boolean isFinish,
                     int requestCode, boolean isZoomBigger);

    IFunctionRouter getFunctionRouter();

    void bindPushCID(String cid);

    boolean isBindPushCID();

    /**
     * No-argument overload next to bindPushCID(String), so binding can be triggered without
     * passing a cid in the call.
     */
    void bindPushCID();

    void checkUpdate(RequestDataCallback<SoftVersionP> callback);

    //缓存临时数据
    void setTempData(String key, Object data);

    //获取临时数据
    <T> T getTempData(String key, boolean remove);

    //清除缓存
    void clearTempData();

    void removeTempData(String key);

    void exit();

    void reportLocation();

    //未读消息变化
    void sendReadMessageBroadcast(int account);

    //应用内广播
    void sendAppInnerBroadcast(Intent intent);

    String getTabChangeAction();

    void sendTabChangeBroadcast(int index);

    String getYf_SouyuanRefreshAction();

    void sendChatRefesh();

    String getUserDetailRefreshAction();

    //刷新用户基本信息广播
    void sendRefreshUserSimpleBBrodCast();

    void sendRefreshUserDetailBroadcast();

    void registerPaySDK(String mSdkAppId);

    void ACT(RequestDataCallback<Boolean> callback);

    boolean isNetAvailable();

    void openNetwork();

    void downSoft(DownloadTask task);

    void appStatus(boolean status);

    void startUpdate();

    void addShortcut(Context ctx, int iconResId, String appName);

    void getDomains();

    void getServers();

    void sendIntentToService(boolean isRuntime);
    void sendIntentToServiceEmptyMsg(String msg);
    void startService();

    void getDownInfo(String tag);

    boolean hasNewNotify();

    void setNewNotify(boolean newNotify);

    String getHeaderAsUrlString();

    String getUrl(String url);

    //自动登录
    boolean isAutoLogin();

    //是否记住密码
    boolean isRememberPassword();

    //是否是新用户注册
    boolean isNewRegister();
}
