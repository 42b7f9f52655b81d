/*
 * Holds process-wide runtime state in one lazily created instance: the application context, the
 * app and system config, the logged-in user, and a list of common request fields. init sets it all
 * up once, given a non-null AppConfig. It loads the stored language, restores the last user and
 * opens that user's database, then builds the common fields, picks the server base URL and starts
 * analytics and message push. Later setters such as setLocation, setSID and setSelfData patch the
 * field list in place through updateCommonField. getURL and getCommonFieldString read the chosen
 * URL and the fields for requests.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.app.controller.impl.ImageControllerImpl;
import com.app.model.dao.DaoManagerSys;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.UserDetailP;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import com.umeng.analytics.AnalyticsConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RuntimeData {
    private static RuntimeData _instance = null;
    private UserDetailP selfData = null;
    private SysConfigB configData = null;
    private Context ctx = null;

    /**
     * Static copy of the user's last batch greet time, kept by setSelfData so that an incoming
     * user record with zero inherits the earlier value.
     */
    public static long lastGreetTime;
    private String currentServerUrl = "";
    private Header[] header = null;
    /**
     * Name/value pairs sent with requests; null until initCommonField creates it, and changed in
     * place by key afterwards.
     */
    private List<NameValuePair> commonField = null;
    public boolean whetherNew = false;
    public boolean whetherGirl = false;
    public String latitude = "";
    public String longitude = "";
    public String language_code = "";
    private Activity currentActivity = null;
    private AppConfig appConfig = null;
    private AbilitiesB abilitiesB;
    private int unReadMessageCount = 0;
    private boolean need_refresh = false;

    private RuntimeData() {

    }

    public boolean isNeed_refresh() {
        return need_refresh;
    }

    public void setNeed_refresh(boolean need_refresh) {
        this.need_refresh = need_refresh;
    }

    public AbilitiesB getAbilitiesB() {
        return abilitiesB;
    }

    public void setAbilitiesB(AbilitiesB abilitiesB) {
        this.abilitiesB = abilitiesB;
    }

    public static RuntimeData getInstance() {
        if (_instance == null) {
            _instance = new RuntimeData();
        }
        return _instance;
    }

    /**
     * Runs its body only once, because the ctx null check turns later calls into no-ops. An
     * Activity is swapped for its application context so the singleton does not keep the Activity.
     * When appConfig is null only the context is stored. getLanguageCode loads the config lazily
     * by itself. selfData is loaded before openUserDB and initCommonField read it, and
     * appConfig.ip is decoded before initServerUrl may fall back to it.
     */
    public void init(Context ctx, AppConfig appConfig) {
        if (this.ctx == null) {
            if (ctx instanceof Activity) {
                this.ctx = ctx.getApplicationContext();
            } else {
                this.ctx = ctx;
            }
            this.appConfig = appConfig;
            if (appConfig != null) {
                MLog.debug = appConfig.debug;
                NUtil.initutil();

                HTTPCaller.Instance().setContext(this.ctx);
                DaoManagerSys.Instance().init(ctx);
                // A missing channel is filled from getFR; initStatistics later passes the same
                // value to analytics.
                if (TextUtils.isEmpty(this.appConfig.channel)) {
                    this.appConfig.channel = getFR();
                }
                appConfig.ip = new String(Base64.decode(appConfig.ip, Base64.DEFAULT));
                //设置语言
                getLanguageCode();
                getConfigData();
                getSelfData();
                openUserDB();
                initCommonField();
                initServerUrl();
                ImageControllerImpl.getInstance().init(this.ctx);
                initStatistics();
                MsgPush.Instance().startMsgService();
            }
        }
    }

    /**
     * On a first install, with no stored language_code, derives a code from the system locale: zh
     * with country CN gives "zh-CN", other zh gives "zh-TW", en gives "en", and anything else
     * falls back to "en". The result is saved into SysConfigB. Otherwise the stored code is reused
     * and mapped to a Locale, with zh-TW and zh-CN using the Chinese locale constants, and applied
     * to the app resources.
     */
    public void getLanguageCode() {
        Resources resources = ctx.getResources();
        Configuration config = resources.getConfiguration();
        if (getInstance().getConfigData().language_code == null) {// 第一次装
            String current_language = config.locale.getLanguage();
            if (current_language.equals("zh")) {
                if (config.locale.getCountry().equals("CN")) {
                    language_code = "zh-CN";
                } else {
                    language_code = "zh-TW";
                }
            } else if (current_language.equals("en")) {
                language_code = config.locale.getLanguage();
            } else {
                language_code = "en";
            }

            SysConfigB configB = RuntimeData.getInstance().getConfigData();
            configB.language_code = language_code;
            getInstance().saveConfigData();
        } else {
            language_code = getInstance().getConfigData().language_code;
            Locale locale = new Locale(RuntimeData.getInstance().getConfigData().language_code);
            if (RuntimeData.getInstance().getConfigData().language_code
                    .equals("zh-TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (RuntimeData.getInstance().getConfigData().language_code
                    .equals("zh-CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale locale_now = config.locale;
            if (!Locale.getDefault().toString().equals(Locale.getDefault())) {
                config.locale = locale;
                DisplayMetrics dm = resources.getDisplayMetrics();
                resources.updateConfiguration(config, dm);
            }
        }
    }

    private void initStatistics() {
        if (!TextUtils.isEmpty(appConfig.umengKey)) {
            AnalyticsConfig.setAppkey(appConfig.umengKey);
        }
        if (!TextUtils.isEmpty(appConfig.channel)) {
            AnalyticsConfig.setChannel(appConfig.channel);
        }
    }

    public void destroy() {
        DaoManagerSys.Instance().onDestroy();
        DaoManagerUser.Instance().onDestroy();
    }

    public void exit() {
        destroy();
        setCurrentActivity(null);
    }

    /**
     * Opens the per-user database keyed by user id; skipped when there is no user or the id is
     * empty.
     */
    private void openUserDB() {
        if (selfData != null && selfData.id.length() > 0) {
            DaoManagerUser.Instance().open(ctx, selfData.id);
        }
    }

    public Context getContext() {
        return ctx;
    }

    /**
     * Picks the base URL in priority order: a valid URL saved under "surl" by setServerUrl, then
     * Util.getUrl when it returns a URL, then the decoded appConfig.ip, which is not checked.
     */
    private void initServerUrl() {
        String url = SPManager.getInstance().getString("surl");
        if (!TextUtils.isEmpty(url) && Util.isURL(url)) {
            currentServerUrl = url;
        } else {
            url = Util.getUrl(ctx);
            if (Util.isURL(url)) {
                currentServerUrl = url;
            } else {
                currentServerUrl = appConfig.ip;
            }
        }
    }

    /**
     * Stored under "surl" so that the next initServerUrl prefers it over the other sources.
     */
    public void setServerUrl(String url) {

        if (MLog.debug) {
            MLog.i("fast:" + url);
        }
        currentServerUrl = url;
        SPManager.getInstance().putString("surl", url);
    }

    public String getURL(String url) {
        if (url != null && !url.equals("")) {
            if (url.contains("http://") || url.contains("https://")) {
                return url;
            }
            if (url.startsWith("/")) {
                url = currentServerUrl + url;
            } else {
                url = currentServerUrl + "/" + url;
            }
            return url;
        }

        return null;
    }

    /**
     * Falls back to a fixed channel name when Util.getChannel returns none.
     */
    public String getFR() {
        String fr = Util.getChannel(ctx);
        if (TextUtils.isEmpty(fr)) {
            fr = "guanwang_web_01";
        }
        return fr;
    }

    /**
     * Appends each field without checking for existing keys; later changes go through
     * updateCommonField, which replaces by name. sid comes from the logged-in user first, then
     * from the stored config, and is left out when neither has one.
     */
    public void initCommonField() {
        if (null == commonField) {
            commonField = new ArrayList<NameValuePair>();
        }
        commonField.add(new NameValuePair("lat", latitude));
        commonField.add(new NameValuePair("lon", longitude));
        commonField.add(new NameValuePair("net", Util.getAPNType(ctx)));
        if (selfData != null
                && !TextUtils.isEmpty(selfData.getSid())) {
            commonField.add(new NameValuePair("sid", getSelfData().getSid()));
        } else if (!TextUtils.isEmpty(configData.sid)) {
            commonField.add(new NameValuePair("sid", configData.sid));
        }
        commonField.add(new NameValuePair("code", appConfig.xCode));
        commonField.add(new NameValuePair("pf", "android"));
        commonField.add(new NameValuePair("pf_ver", Build.VERSION.RELEASE));
        commonField.add(new NameValuePair("man", Build.MANUFACTURER));
        commonField.add(new NameValuePair("mod", Build.MODEL));
        commonField.add(new NameValuePair("ver", Util.getVersionName(ctx)));
        commonField.add(new NameValuePair("verc", "" + Util.getVersionCode(ctx)));
        commonField.add(new NameValuePair("fr", getFR()));
        commonField.add(new NameValuePair("an", "1.0"));

        // Falls back to the stored config code when language_code is still empty.
        if (language_code.equals("")) {
            language_code = getInstance().getConfigData().language_code;
            MLog.i("language_code == " + language_code);
        }
        commonField.add(new NameValuePair("lang", language_code));
        commonField.add(new NameValuePair("tz", Util.getCurrentTimeZone()));
    }

    /**
     * Expects at least two elements, with latitude first and longitude second.
     */
    public void setLocation(String[] location) {
        latitude = location[0];
        longitude = location[1];
        updateCommonField("lat", latitude + "");
        updateCommonField("lon", longitude + "");

    }

    public void netChange() {
        updateCommonField("net", Util.getAPNType(ctx));
    }

    public void setSID(String sid) {
        updateCommonField("sid", sid);
    }

    public void setLang(String lang_code) {
        updateCommonField("lang", lang_code);
    }

    public void setTZ(String tz) {
        updateCommonField("tz", tz);
    }

    /**
     * Replaces the first pair whose name equals key, keeping its position, or appends a new pair
     * when none matches. result stays true until a match is found. The list must already exist, so
     * initCommonField has to have run.
     */
    private void updateCommonField(String key, String value) {
        NameValuePair t;
        boolean result = true;
        for (int i = 0; i < commonField.size(); i++) {
            t = commonField.get(i);
            if (t.getName().equals(key)) {
                commonField.set(i, new NameValuePair(key, value));
                result = false;
                break;
            }
        }
        if (result) {
            commonField.add(new NameValuePair(key, value));
        }
    }

    public List<NameValuePair> getCommonFieldList() {
        return commonField;
    }

    /**
     * Builds a query string such as "lat=1.2&lon=3.4", URL-encoding values as UTF-8 but not names.
     * Any exception, for example from a null value, ends the loop and returns what was built so
     * far.
     */
    public String getCommonFieldString() {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        try {

            for (NameValuePair item : commonField) {
                if (i > 0) {
                    sb.append("&");
                }

                sb.append(item.getName());
                sb.append('=');
                sb.append(URLEncoder.encode(item.getValue(), "utf-8"));
                i++;
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Reloads the user stored as last uid from the system database. selfData is cleared first, so
     * a missing record leaves it null. Nothing happens when there is no config or the last uid is
     * empty.
     */
    public void loadSelfData() {
        if (null != configData && configData.getLastUid().length() > 0) {
            selfData = null;
            if (DaoManagerSys.Instance().getUser(configData.getLastUid()) != null) {
                selfData = DaoManagerSys.Instance().getUser(configData.getLastUid());
            }
        }
    }

    public UserDetailP getSelfData() {
        if (null == selfData) {
            loadSelfData();
        }
        return selfData;
    }

    /**
     * Merges the incoming user with the current one before replacing it. A non-zero
     * lastBatchGreetTime updates the static copy, while zero takes the static value. For the same
     * id, an empty sid is kept from the old record, and an empty id is taken from the old record.
     * A non-empty sid is pushed into the common fields, and the user database is reopened when the
     * id differs from the previous one.
     */
    public void setSelfData(UserDetailP selfData) {
        if (selfData != null) {
            if (selfData.lastBatchGreetTime != 0) {
                RuntimeData.lastGreetTime = selfData.lastBatchGreetTime;
            } else if (RuntimeData.lastGreetTime != 0 && selfData.lastBatchGreetTime == 0) {
                selfData.lastBatchGreetTime = RuntimeData.lastGreetTime;
            }

        }
        String cuid = "";
        if (selfData != null && this.selfData != null) {
            cuid = this.selfData.id;
            if (!TextUtils.isEmpty(this.selfData.id)) {
                if (!TextUtils.isEmpty(selfData.id) && this.selfData.id.equals(selfData.id)) {
                    if (TextUtils.isEmpty(selfData.getSid())) {
                        selfData.setSid(this.selfData.getSid());
                    }
                }
                if (TextUtils.isEmpty(selfData.id)) {
                    selfData.id = this.selfData.id;
                }
            }
        }
        this.selfData = selfData;
        if (null != this.selfData && !TextUtils.isEmpty(this.selfData.getSid())) {
            updateCommonField("sid", this.selfData.getSid());
        }
        if (selfData != null && !cuid.equals(selfData.id)) {
            openUserDB();
        }
    }

    /**
     * Loads lazily from the system database, or uses a new empty SysConfigB when none is stored,
     * so it never returns null.
     */
    public SysConfigB getConfigData() {
        if (null == configData) {
            configData = DaoManagerSys.Instance().getSysConfig();
            if (configData == null) {
                configData = new SysConfigB();
            }
        }
        return configData;
    }

    public Header[] getServerHeader() {
        return null;
    }

    /**
     * Persists configData as it currently is; callers change its fields through getConfigData
     * first.
     */
    public void saveConfigData() {
        DaoManagerSys.Instance().createOrUpdateSysConfig(configData);
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Static, so every caller of getCid and setCid shares one value.
     */
    public static String cid = "";

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        RuntimeData.cid = cid;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }
}
