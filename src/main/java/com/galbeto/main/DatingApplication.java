/*
 * Builds the app-wide AppConfig when the process starts and passes it to RuntimeData.init. The
 * config is filled from APPConst plus this package's service, splash activity, logo and function
 * router.
 */
package com.galbeto.main;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.wxpay.WXPayManager;
import com.galbeto.main.activity.SplashActivity;
import com.yiyuans.app.yyygweex.R;

/**
 * base Application
 */
public class DatingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Narrows the SDK list to alipay_sdk, google and ocean when the WX API isn't supported.
        // This changes APPConst.SDKS itself, and it has to happen before appConfig copies SDKS
        // below, because that copy is read once.
        if (!WXPayManager.getInstance().isSupportWXapi(getApplicationContext())) {
            APPConst.SDKS = "alipay_sdk,google,ocean";
        }
        AppConfig appConfig = new AppConfig();
        appConfig.ip = APPConst.IP;
        appConfig.xCode = APPConst.XCODE;
        appConfig.buildAt = APPConst.BUILD_AT;
        appConfig.sdks = APPConst.SDKS;
        appConfig.service = DatingService.class;
        appConfig.iconResourceId = R.drawable.app_logo;
        appConfig.shortcutClassName = SplashActivity.class.getName();
        appConfig.startActivity = SplashActivity.class;
        appConfig.debug = APPConst.DEBUG;
        appConfig.umengKey = APPConst.UMENG_KEY;
        appConfig.notificationCount = APPConst.NOTIFICATION_COUNT;
        appConfig.notificationIcon = APPConst.NOTIFICATION_ICON;
        appConfig.content_types = APPConst.content_types;
        appConfig.appFunctionRouter = new DatingFunctionRouterImpl();
        appConfig.threadSDKNames = APPConst.threadSDKNames;
        appConfig.isSupportAdv = APPConst.isSupportAdv;
        RuntimeData.getInstance().init(getApplicationContext(), appConfig);
    }
}
