/*
 * Holds the app's settings as mutable static fields. DatingApplication copies them into AppConfig
 * at startup and may rewrite SDKS before that copy.
 */
package com.galbeto.main;

import com.yiyuans.app.yyygweex.R;

public class APPConst {
    public static boolean DEBUG = true;
    public static String XCODE = "dating";
    public static String BUILD_AT = "";
    public static String IP = "aHR0cHM6Ly9hcGkuZGF0aW5nc3ZyLmNvbQ==";
    /**
     * Comma-separated payment SDK names, which also end up in the product page URLs.
     */
    public static String SDKS = "weixin,alipay_sdk,google,ocean,alipay_acquire";
    //1友盟中appkey
    public static String UMENG_KEY = "UMENG_APP_KEY_PLACEHOLDER";
    public static String content_types = "text,yf_match";
    //2处理通知的方式
    public static int NOTIFICATION_COUNT = 3;
    //3.在通知栏显示的icon
    public static int NOTIFICATION_ICON = R.drawable.app_logo;
    public static String[] threadSDKNames = new String[]{"com.app.facebook.Facebook"};

    //5.是否支持广告打开
    public static boolean isSupportAdv = false;

}
