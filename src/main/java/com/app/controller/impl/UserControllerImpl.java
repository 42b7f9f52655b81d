/*
 * Turns the app's user actions (sign-up and login, profiles, searches and paged lists, greetings,
 * follows and blocks, chat, feeds, gifts, payments and settings) into HTTP requests. Each request
 * targets a path resolved by RuntimeData.getURL, carries RuntimeData's server header, goes out
 * through the HTTPCaller singleton, and its decoded result is handed to the caller's
 * RequestDataCallback. Most methods only build a URL and a list of NameValuePair fields; greet and
 * batchGreet decode the body themselves and record successful greetings. Local state lives in
 * RuntimeData (self data, config), DaoManagerSys (stored accounts), DaoManagerUser (greet and
 * chat-user rows) and the in-memory greetSet, which loadGreetsToday fills.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB1;
import com.app.model.bean.RegisterB2;
import com.app.model.bean.ReportUserB;
import com.app.model.bean.SearchB;
import com.app.model.bean.SendMessageB;
import com.app.model.dao.DaoManagerSys;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.GreetB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AdvertisingsP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BlackedUsersP;
import com.app.model.protocol.FeedBackB;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.FriendsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.PaymentOceanP;
import com.app.model.protocol.PaymentUp;
import com.app.model.protocol.PaymentWX;
import com.app.model.protocol.PaymentsGoogleP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.model.protocol.RegiestCountriesB;
import com.app.model.protocol.SearchOptionB;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.SyncChatMessageListP;
import com.app.model.protocol.TranslateB;
import com.app.model.protocol.UserAccountsInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserEditeBackB;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserShortP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.bean.BatchGreetB;
import com.app.model.protocol.bean.BlackListB;
import com.app.model.protocol.bean.CommentListB;
import com.app.model.protocol.bean.FeedCommentB;
import com.app.model.protocol.bean.FeedsB;
import com.app.model.protocol.bean.HistoryChatB;
import com.app.model.protocol.bean.LikeListB;
import com.app.model.protocol.bean.MyPositionB;
import com.app.model.protocol.bean.SettingTipsB;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.model.protocol.bean.UserDetailPListB;
import com.app.model.protocol.bean.UserFeedsDetaileB;
import com.app.model.protocol.bean.UserWithdrawalsB;
import com.app.model.protocol.bean.UsersFeedsB;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SelectPhotoBtimp;
import com.app.util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Callers get the single shared object through getInstance. The request methods return nothing
 * themselves; every server result, or null on failure where the code handles it, reaches the
 * RequestDataCallback passed in.
 */
public class UserControllerImpl implements IUserController {
    /**
     * Stays null until the first getInstance call creates the controller.
     */
    private static UserControllerImpl _instance = null;
    /**
     * Holds the uids the current user has greeted today. It is null until loadGreetsToday runs.
     * loadGreetsToday refills it from DaoManagerUser, and addGreetRecord adds to it after a
     * successful greet or batchGreet. isGreetToday reads only this set and never the database.
     */
    private Set<String> greetSet = null;
    /**
     * The only decoder used directly in this class, for the two handlers (greet and batchGreet)
     * that parse raw response bytes. Every other request passes its target class to HTTPCaller,
     * which does the decoding.
     */
    private Gson gson = null;

    /**
     * Private, so instances come only from getInstance, which creates the Gson once for the whole
     * process.
     */
    private UserControllerImpl() {
        gson = new Gson();
    }

    /**
     * Returns the one shared controller, creating it on the first call and reusing it afterwards.
     */
    public static UserControllerImpl getInstance() {
        if (_instance == null) {
            _instance = new UserControllerImpl();
        }
        return _instance;
    }

    @Override
    public void toPostLogin(final RegisterB1 reg,
                            final RequestDataCallback<UserDetailP> callback) {
        // Posts only login_name and password to the login endpoint. It sends immediately whether
        // or not a sid is configured, unlike login, which may run ACT first.
        String url = RuntimeData.getInstance().getURL("/api/users/login");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("login_name",reg.getLogin_name()));
        list.add(new NameValuePair("password",reg.getPassword()));
        HTTPCaller.Instance().post(UserDetailP.class, "register", url,
                RuntimeData.getInstance().getServerHeader(), list, callback);
    }

    @Override
    public void register(final RegisterB1 reg,
                         final RequestDataCallback<UserDetailP> callback) {
        // With no sid in the config data, ACT runs first and registration continues only if it
        // reports true. A false result reaches the caller as callback(null) and no register
        // request is sent. When a sid is already present, registerFinally runs directly.
        if (TextUtils.isEmpty(RuntimeData.getInstance().getConfigData().sid)) {
            ControllerFactory.getAppController().ACT(
                    new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean obj) {
                            if (obj) {
                                registerFinally(reg, callback);
                            } else {
                                callback.dataCallback(null);
                            }
                        }
                    });
        } else {
            registerFinally(reg, callback);
        }
    }

    /**
     * Builds the full sign-up form from reg. sex is turned into text with + "", and every other
     * value goes in exactly as its getter returns it.
     */
    private void registerFinally(final RegisterB1 reg,
                                 final RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance()
                .getURL("/api/users/register");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("login_name", reg.getLogin_name()));
        list.add(new NameValuePair("nickname", reg.getNickname()));
        list.add(new NameValuePair("sex", reg.getSex() + ""));
        list.add(new NameValuePair("password", reg.getPassword()));
        // TextUtils.isEmpty is true for null as well as for "", so a missing avatar is still sent,
        // as an empty avatar_url field, and is never left out of the form.
        if (TextUtils.isEmpty(reg.getAvatar())) {
            list.add(new NameValuePair("avatar_url", ""));
        } else {
            list.add(new NameValuePair("avatar_url", reg.getAvatar()));

        }
        list.add(new NameValuePair("birthday", reg.getBirthday()));
        HTTPCaller.Instance().post(UserDetailP.class, "register", url,
                RuntimeData.getInstance().getServerHeader(), list, callback);
    }

    @Override
    public void toGetSearchOption(
            final RequestDataCallback<SearchOptionB> callback) {
        // Fetches the choices offered for the search filters. It sends no parameters, and the
        // reply is decoded as SearchOptionB.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/search_options");
        HTTPCaller.Instance()
                .get(SearchOptionB.class, "toGetSearchOption", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getSearchUsersNextPage(UsersP currPage, final SearchB searchCriteria,
                                       final RequestDataCallback<UsersP> callback) {
        // Requests start at page 1 with 60 per page and advance only while the previous page is
        // below the total. For example, current 2 of total 5 requests page 3, while current 5 of
        // total 5 falls back to page 1, so reaching the end restarts the list.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null) {
            if (currPage.getCurrent_page() < currPage.getTotal_page()) {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        List<NameValuePair> postParam = null;
        // Only criteria that are set are sent. Null age, country and language ids are skipped, and
        // a sex_id of -2 leaves sex out. A null searchCriteria sends the paging parameters alone.
        if (searchCriteria != null) {
            postParam = new ArrayList<NameValuePair>();
            if (searchCriteria.getAge_id() != null) {
                postParam.add(new NameValuePair("age_range", searchCriteria.getAge_id()));
            }
            if (searchCriteria.getSex_id() != -2) {
                postParam.add(new NameValuePair("sex", Integer.toString(searchCriteria.getSex_id())));
            }
            if (searchCriteria.getCountry_code() != null) {
                postParam.add(new NameValuePair("country_id", searchCriteria.getCountry_code()));
            }
            if (searchCriteria.getLanguage_id() != null) {
                postParam.add(new NameValuePair("language", searchCriteria.getLanguage_id()));
            }
        }
        String url = RuntimeData.getInstance().getURL(
                "/api/users/search");
        // Example: page 3 gives ?page=3&per_page=60, and each chosen criterion is then appended as
        // &name=value.
        String param = String.format("?page=%d&per_page=%d", pageCurrent,
                pageSize);
        url = url + param;

        // search criteria are sent as URL-encoded query parameters
        if (postParam != null && postParam.size() > 0) {
            for (int i = 0; i < postParam.size(); i++) {
                // Each value is encoded as UTF-8, so spaces or an & inside a value cannot split
                // the query. If encoding throws, only that one pair is dropped and the remaining
                // pairs are still appended.
                try {
                    NameValuePair nameValuePair = postParam.get(i);
                    if (i == postParam.size() - 1) {
                        url += "&" + nameValuePair.getName() + "="
                                + URLEncoder.encode(nameValuePair.getValue(), "utf-8");
                    } else {
                        url += "&" + nameValuePair.getName() + "="
                                + URLEncoder.encode(nameValuePair.getValue(), "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sent as a GET, so the criteria travel only in the URL and never in a request body.
        HTTPCaller.Instance()
                .get(UsersP.class, "getSearchUsersNextPage", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public boolean isLogin() {
        // Counts as logged in only when all three hold: a self-data record exists, it carries a
        // non-empty sid, and the stored "logout" flag is false. If any one fails, the result is
        // false.
        boolean result = false;
        if (RuntimeData.getInstance().getSelfData() != null
                && !TextUtils.isEmpty(RuntimeData.getInstance().getSelfData()
                .getSid())) {
            boolean logout = SPManager.getInstance().getBoolean(
                    "logout");
            if (!logout) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isUploadAvatarToday() {
        // Passes the current user's stored lastUploadAvatarTime to Util.isToday. It expects a
        // current user to be set.
        return Util.isToday(getCurrentLocalUser().lastUploadAvatarTime);
    }

    @Override
    public void exit() {
        // Clears only the remembered last uid and writes the config back. The in-memory self data,
        // the sid and the stored accounts are left as they are.
        RuntimeData.getInstance().getConfigData().setLastUid("");
        RuntimeData.getInstance().saveConfigData();
    }

    @Override
    public void login(final LoginB loginData,
                      final RequestDataCallback<UserDetailP> callback) {
        // Same gate as register: with no configured sid, ACT must report true before loginFinally
        // runs. Otherwise the caller receives null and no login request is sent.
        if (TextUtils.isEmpty(RuntimeData.getInstance().getConfigData().sid)) {
            ControllerFactory.getAppController().ACT(
                    new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean obj) {
                            if (obj) {
                                loginFinally(loginData, callback);
                            } else {
                                callback.dataCallback(null);
                            }
                        }
                    });
        } else {
            loginFinally(loginData, callback);
        }
    }

    private void loginFinally(final LoginB loginData,
                              final RequestDataCallback<UserDetailP> callback) {
        // Sends userName as login_name together with the password, the same two fields that
        // toPostLogin posts.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/login");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("login_name", loginData.userName));
        postParam.add(new NameValuePair("password", loginData.password));
        HTTPCaller.Instance().post(UserDetailP.class, "login", url,
                RuntimeData.getInstance().getServerHeader(), postParam,
                callback);
    }

    @Override
    public void saveLoginUser(UserDetailP user, LoginB loginData) {
        // Order matters here. The uid and the autoLogin flag are written into the config before
        // saveConfigData persists it, and the app controller starts only after the user has become
        // self data and been written to DaoManagerSys. With null loginData, the autoLogin flag and
        // loadSelfData are skipped, but the uid is still saved.
        RuntimeData.getInstance().getConfigData().setLastUid(user.id);
        if (loginData != null) {
            RuntimeData.getInstance().getConfigData()
                    .setAutoLogin(loginData.autoLogin);
            // loadSelfData runs before the setCurrentLocalUser call below, so the user passed in
            // is the last value set as self data in this method, and it is the one that gets
            // persisted.
            RuntimeData.getInstance().loadSelfData();
        }
        RuntimeData.getInstance().saveConfigData();
        setCurrentLocalUser(user);
        ControllerFactory.getAppController().start(null);
    }

    @Override
    public List<UserDetailP> getLocalUsers() {
        // Lists every account stored in DaoManagerSys. getUserDetails(callback) also reads this
        // list to carry over lastBatchGreetTime.
        return DaoManagerSys.Instance().getUsers();
    }

    @Override
    public void deleteLocalUser(UserDetailP user) {
        // Removes one stored account from DaoManagerSys only. RuntimeData's self data is left as
        // it is, even when the deleted account is the current user.
        DaoManagerSys.Instance().deleteUser(user);
    }

    @Override
    public UserDetailP getCurrentLocalUser() {
        // Returns the in-memory self data kept by RuntimeData. It is null when no user has been
        // set or loaded.
        return RuntimeData.getInstance().getSelfData();
    }

    @Override
    public String getCurrentUserID() {
        UserDetailP user = getCurrentLocalUser();
        // Returns "" instead of null when there is no current user, so callers can compare or
        // concatenate the result without a null check.
        return user != null ? user.id : "";
    }

    @Override
    public void setCurrentLocalUser(UserDetailP user) {
        // Updates memory first. saveCurrentLocalUser then writes that same object to
        // DaoManagerSys, which keeps the two copies in step.
        RuntimeData.getInstance().setSelfData(user);
        saveCurrentLocalUser();
    }

    @Override
    public void saveCurrentLocalUser() {
        // Inserts or updates whatever RuntimeData holds as self data at the moment of the call.
        DaoManagerSys.Instance().createOrUpdateUser(
                RuntimeData.getInstance().getSelfData());
    }

    @Override
    public void getUsersNextPage(UsersP currPage,
                                 final RequestDataCallback<UsersP> callback) {
        // Uses the same paging rule as the search: 60 per page, the next page while below the
        // total, and otherwise page 1 again.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null) {
            if (currPage.getCurrent_page() < currPage.getTotal_page()) {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        String url = RuntimeData.getInstance().getURL(
                "/api/users/online_match_user");
        String param = String.format("?page=%d&per_page=%d", pageCurrent,
                pageSize);
        url = url + param;
        HTTPCaller.Instance()
                .get(UsersP.class, "getUsersNextPage", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public boolean isGreetToday(String uid) {
        // Answers from greetSet alone, so it returns false for every uid until loadGreetsToday has
        // filled the set.
        boolean result = false;
        if (greetSet != null && greetSet.contains(uid)) {
            result = true;
        }
        return result;
    }

    @Override
    public void loadGreetsToday() {
        // Without a current user id there is no owner to query, so the method returns early and
        // leaves greetSet as it was, which may still be null.
        if (getCurrentLocalUser() == null
                || TextUtils.isEmpty(getCurrentLocalUser().id)) {
            return;
        }
        // Reusing and clearing the one set means entries from an earlier load, such as those of
        // another user, do not survive a reload.
        if (greetSet == null) {
            greetSet = new HashSet<String>();
        } else {
            greetSet.clear();
        }
        // Reads today's greet rows for the current user from DaoManagerUser. Only their uids are
        // copied into the set.
        List<GreetB> greats = DaoManagerUser.Instance().getGreatsToady(
                getCurrentLocalUser().id);
        if (greats != null) {
            for (GreetB great : greats) {
                greetSet.add(great.getUid());
            }
            // The DAO's list is emptied once its uids have been copied; from here on, greetSet
            // carries the data.
            greats.clear();
        }
    }

    /**
     * Records one greeting in memory and in DaoManagerUser under the current user's id. Any
     * exception is swallowed and reported as false. An example is greetSet still being null
     * because loadGreetsToday has not run. The set is updated before the database, so a failing
     * database write still leaves the uid in greetSet. greet and batchGreet ignore the return
     * value.
     */
    private boolean addGreetRecord(String uid) {
        boolean result = false;
        try {
            greetSet.add(uid);
            DaoManagerUser.Instance().addGreat(
                    new GreetB(getCurrentLocalUser().id, uid));
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Asks the server to greet one user. The uid goes both in the form body and in the query
     * string. src is left out of the body when empty but is always appended to the query. This
     * method parses the response itself instead of going through the typed HTTPCaller overloads;
     * a failed request reaches the callback as null.
     */
    @Override
    public void greet(final String uid, String src,
                      final RequestDataCallback<GreetP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/ring");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("user_id", uid));
        if (!TextUtils.isEmpty(src)) {
            postParam.add(new NameValuePair("src", src));
        }
        // The query is built by plain concatenation. An empty src still adds "&src=", a null src
        // adds "&src=null", and neither uid nor src is URL-encoded.
        url = String.format(url + "?user_id=" + uid + "&src=" + src);
        HTTPCaller.Instance().post(url, RuntimeData.getInstance().getServerHeader(),
                postParam, new HttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] data) {
                        try {
                            // The body is decoded as UTF-8 before Gson maps it to GreetP. Any
                            // failure in these steps, including a body that yields no object, ends
                            // in the catch and reports null.
                            String str = new String(data, "utf-8");

                            if (MLog.debug) {
                                MLog.i("Great Http:" + statusCode + " " + str);
                            }
                            GreetP base = gson.fromJson(str, GreetP.class);
                            // Only an error code equal to ErrorNone is recorded as today's
                            // greeting. Responses with other codes still reach the caller, tagged
                            // with the uid through setUid.
                            if (base.getError_code() == base.ErrorNone) {
                                addGreetRecord(uid);
                            }
                            base.setUid(uid);
                            callback.dataCallback(base);
                        } catch (Exception e) {
                            callback.dataCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data) {
                        // HTTP-level failures reach the caller as null, the same signal as a parse
                        // failure, and nothing is recorded.
                        callback.dataCallback(null);
                    }
                });
    }

    @Override
    public void batchGreet(final List<String> uids,
                           final RequestDataCallback<GeneralResultP> callback) {
        // Greets several users in one request. The uids are joined with commas, so [a, b, c]
        // becomes "a,b,c". An empty list produces no uids field, but the request is still sent.
        String url = RuntimeData.getInstance().getURL(
                "/api/messages/batch_ring");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < uids.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(uids.get(i));
        }
        if (sb.length() > 0) {
            postParam.add(new NameValuePair("uids", sb.toString()));
        }

        HTTPCaller.Instance().post(url, RuntimeData.getInstance().getServerHeader(),
                postParam, new HttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] data) {
                        try {
                            String str = new String(data, "utf-8");
                            if (MLog.debug) {
                                MLog.i("Great Http:" + statusCode + " " + str);
                            }
                            GeneralResultP base = gson.fromJson(str,
                                    GeneralResultP.class);
                            // On success, every uid in the list is recorded, so isGreetToday turns
                            // true for all of them at once. A failed or unparsable batch records
                            // none.
                            if (base.getError_code() == base.ErrorNone) {
                                for (int i = 0; i < uids.size(); i++) {
                                    addGreetRecord(uids.get(i));
                                }
                            }
                            callback.dataCallback(base);
                        } catch (Exception e) {
                            callback.dataCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data) {
                        callback.dataCallback(null);
                    }
                });
    }

    @Override
    public void getNearby(RadarP currPage,
                          final RequestDataCallback<RadarP> callback) {
        // Unlike the lists fixed at 60 per page, a later page reuses the per_page reported by the
        // previous RadarP. When the previous page equals the total, the method returns without a
        // request, and the callback is not called. Example: current 1 of 3 with per_page 20 asks
        // for ?page=2&per_page=20.
        String url = RuntimeData.getInstance().getURL("/api/users/radar");
        int pageSize = 60;
        int page = 1;
        if (currPage != null) {
            if (currPage.getCurrent_page() == currPage.getTotal_pages()) {
                return;
            } else {
                page = currPage.getCurrent_page() + 1;
                pageSize = currPage.getPer_page();
            }
        }
        url = String.format(url + "?page=%d&per_page=%d", page, pageSize);
        HTTPCaller.Instance()
                .get(RadarP.class, "getNearby", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public String getMyAvatarUrl() {
        // Passes the current user's stored avatar_url through getURL, the same resolver used for
        // API paths. It needs self data to be set.
        return RuntimeData.getInstance().getURL(
                RuntimeData.getInstance().getSelfData().avatar_url);
    }

    @Override
    public void getUserDetails(String uid,
                               RequestDataCallback<UserDetailP> callback) {
        // Public form for one uid, with the random flag off.
        getUserDetails(uid, false, callback);
    }

    @Override
    public void getUserDetails(final RequestDataCallback<Boolean> callback) {
        // Refreshes the current user's own profile. The empty uid gives a request ending in id=,
        // and a returned profile becomes the new self data. The Boolean callback reports true when
        // a profile came back and false when the request produced null.
        getUserDetails("", new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP obj) {
                if (obj != null) {
                    // keep the locally stored batch greet time for the current user
                    if (getLocalUsers() != null) {
                        // The stored copy's lastBatchGreetTime is copied onto the fresh profile
                        // before it replaces self data. Without this step, setCurrentLocalUser
                        // would store whatever the response held in that field, and
                        // isGreetBatchToday could change its answer. getLocalUsers is queried
                        // again on each pass of the loop.
                        for (int i = 0; i < getLocalUsers().size(); i++) {
                            if (getCurrentLocalUser().id
                                    .equals(getLocalUsers().get(i).id)) {
                                obj.lastBatchGreetTime = getLocalUsers().get(i).lastBatchGreetTime;
                            }
                        }
                    }

                    // Storing the profile also writes it to DaoManagerSys before the caller is
                    // told true.
                    setCurrentLocalUser(obj);
                    callback.dataCallback(true);
                } else {
                    callback.dataCallback(false);
                }

            }
        });
    }

    @Override
    public void nextRandomUser(RequestDataCallback<UserDetailP> callback) {
        // Asks for a random profile: an empty id together with random=1.
        getUserDetails("", true, callback);
    }

    private void getUserDetails(String uid, boolean random,
                                RequestDataCallback<UserDetailP> callback) {
        // The path already ends with ?id=, so uid is appended directly: uid 42 gives
        // .../profile?id=42, and random adds &random=1, as in .../profile?id=&random=1. The uid is
        // not URL-encoded.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/profile?id=");
        url = url + uid;
        if (random) {
            url = url + "&random=1";
        }
        HTTPCaller.Instance()
                .get(UserDetailP.class, "getUserDetails", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void followUser(String uid,
                           RequestDataCallback<GeneralResultP> callback) {
        // user_id goes both into the form body and into the query string of the same POST.
        String url = RuntimeData.getInstance().getURL(
                "/api/followers/follow");
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new NameValuePair("user_id", uid));
        url = String.format(url + "?user_id=" + uid);
        generalResultPost(url, parms, callback);
    }

    @Override
    public void deleteFollowUser(String uid,
                                 RequestDataCallback<GeneralResultP> callback) {
        // Unfollowing is an HTTP DELETE with the uid as the last path segment, for example
        // .../unfollow/42. No body is sent.
        String url = RuntimeData.getInstance().getURL(
                "/api/followers/unfollow");
        url = url + '/' + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void blackUser(String uid,
                          RequestDataCallback<GeneralResultP> callback) {
        // Adds a user to the /api/blacks list under the key uid. getBlackUsers reads that list,
        // and deleteBlackUser removes one entry with DELETE /api/blacks/{uid}. pullBlackUser,
        // getBlackList and canclePullBlack use separate /api/users block endpoints with user_id.
        String url = RuntimeData.getInstance().getURL(
                "/api/blacks");
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new NameValuePair("uid", uid));
        generalResultPost(url, parms, callback);
    }

    @Override
    public void getBlackUsers(RequestDataCallback<BlackedUsersP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/blacks");
        HTTPCaller.Instance()
                .get(BlackedUsersP.class, "getBlackUsers", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void deleteBlackUser(String uid,
                                RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/blacks");
        url = url + '/' + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void reportUser(ReportUserB report,
                           RequestDataCallback<GeneralResultP> callback) {
        // type and content are left out when empty, while email and user_id are always sent,
        // whatever their value. postComplain and postMettingReport post to the same endpoint with
        // other sets of fields.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/complain_create");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(report.getType())) {
            postParam.add(new NameValuePair("type", report.getType()));
        }
        if (!TextUtils.isEmpty(report.getContent())) {
            postParam.add(new NameValuePair("content", report.getContent()));
        }
        postParam.add(new NameValuePair("email", report.getEmail()));
        postParam.add(new NameValuePair("user_id", report.getUser_id()));
        generalResultPost(url, postParam, callback);
    }

    @Override
    public void getFollowMeUsers(FollowersP currPage,
                                 final RequestDataCallback<FollowersP> callback) {
        // Follows the advance-or-restart paging of the user lists, but sends no per_page, so the
        // page size is not chosen here.
        String url = RuntimeData.getInstance().getURL(
                "/api/followers/bylike");
        int page = 1;
        if (currPage != null) {
            if (currPage.getCurrent_page() < currPage.getTotal_page()) {
                page = currPage.getCurrent_page() + 1;
            }
        }

        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(FollowersP.class, "getFollowMeUsers", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void uploadAblum(byte[] imgContent,
                            final RequestDataCallback<AblumUploadResultP> callback,
                            final CustomerProgress progress) {
        // Uploads raw image bytes, which go to the byte-array postFile overload. The String
        // overload of uploadAblum instead sends a form whose file field holds a path. progress
        // goes to HTTPCaller unchanged.
        String url = RuntimeData.getInstance().getURL(
                "/api/albums/create");
        HTTPCaller.Instance().postFile(AblumUploadResultP.class, "", url,
                RuntimeData.getInstance().getServerHeader(),
                imgContent, progress, callback);
    }

    @Override
    public void uploadAvatar(String imgPath,
                             final RequestDataCallback<AvatarUploadResultP> callback,
                             final CustomerProgress progress) {
        // The file field carries the local image path, not the image contents. postFile receives
        // the form list together with progress.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/create_avatar");

        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new NameValuePair("file", imgPath));

        HTTPCaller.Instance().postFile(AvatarUploadResultP.class, "", url,
                RuntimeData.getInstance().getServerHeader(), form, progress,
                callback);
    }

    @Override
    public void uploadAvatar(byte[] imgContent,
                             final RequestDataCallback<AvatarUploadResultP> callback,
                             final CustomerProgress progress) {
        // Same endpoint as the path overload, but the image arrives as bytes and goes to the
        // byte-array postFile.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/create_avatar");
        HTTPCaller.Instance().postFile(AvatarUploadResultP.class, "", url,
                RuntimeData.getInstance().getServerHeader(),
                imgContent, progress, callback);
    }

    @Override
    public void updateDetails(UserEditeBackB user,
                              RequestDataCallback<UserEditeBackB> callback) {
        // Sends the whole editable profile every time, and each field is posted even when it is
        // null or empty. sex and country_id become text through + "". The reply is decoded as
        // UserEditeBackB, the same type getEditData returns.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/update");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("sex", user.getSex() + ""));
        params.add(new NameValuePair("country_id", user.getCountry_id() + ""));
        params.add(new NameValuePair("nickname", user.getNickname()));
        params.add(new NameValuePair("birthday", user.getBirthday()));
        params.add(new NameValuePair("region", user.getRegion()));
        // Zero means no value: a height of 0 is sent as "", while 175 is sent as "175". Weight
        // follows the same rule just below.
        if (user.getHeight() == 0) {
            params.add(new NameValuePair("height", ""));
        } else {
            params.add(new NameValuePair("height", user.getHeight() + ""));
        }
        if (user.getWeight() == 0) {
            params.add(new NameValuePair("weight", ""));
        } else {
            params.add(new NameValuePair("weight", user.getWeight() + ""));
        }
        params.add(new NameValuePair("language", user.getLanguage()));
        params.add(new NameValuePair("marriage", user.getMarriage()));
        params.add(new NameValuePair("speaking", user.getSpeaking()));
        params.add(new NameValuePair("purpose", user.getPurpose()));
        params.add(new NameValuePair("sexual_orientation", user.getSexual_orientation()));
        params.add(new NameValuePair("monologue", user.getMonologue()));
        params.add(new NameValuePair("often_regions", user.getOften_regions()));
        params.add(new NameValuePair("industry", user.getIndustry()));
        params.add(new NameValuePair("constellation", user.getConstellation()));
        params.add(new NameValuePair("characters", user.getCharacters()));
        params.add(new NameValuePair("sports", user.getSports()));
        params.add(new NameValuePair("musics", user.getMusics()));
        params.add(new NameValuePair("foods", user.getFoods()));
        params.add(new NameValuePair("opposites", user.getOpposites()));
        params.add(new NameValuePair("custom_tags", user.getCustom_tags()));

        params.add(new NameValuePair("custom_characters", user.getCustom_characters()));
        params.add(new NameValuePair("custom_sports", user.getCustom_sports()));
        params.add(new NameValuePair("custom_musics", user.getCustom_musics()));
        params.add(new NameValuePair("custom_foods", user.getCustom_foods()));
        params.add(new NameValuePair("custom_opposites", user.getCustom_opposites()));

        params.add(new NameValuePair("movies", user.getMovies()));
        params.add(new NameValuePair("books", user.getBooks()));
        params.add(new NameValuePair("footprints", user.getFootprints()));

        params.add(new NameValuePair("custom_movies", user.getCustom_movies()));
        params.add(new NameValuePair("custom_books", user.getCustom_books()));
        params.add(new NameValuePair("custom_footprints", user.getCustom_footprints()));
        updataResultPost(url, params, callback);
    }

    /**
     * An empty account sends nothing, and the callback is never called. The value is sent under the key
     * "email".
     */
    @Override
    public void findPassword(String account,
                             RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/req_passwd");
        if (!TextUtils.isEmpty(account)) {
            List<NameValuePair> postParam = new ArrayList<NameValuePair>();
            postParam.add(new NameValuePair("email", account));
            generalResultPost(url, postParam, callback);
        }
    }

    /**
     * Shared POST helper for the endpoints that answer with GeneralResultP. The tag argument
     * passed to HTTPCaller is always empty here.
     */
    private void generalResultPost(String url, List<NameValuePair> postParam,
                                   RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, "", url, RuntimeData.getInstance().getServerHeader(), postParam, callback);
    }

    private void generalResultDelete(String url,
                                     RequestDataCallback<GeneralResultP> callback) {
        // Shared DELETE helper. Callers put any identifier in the URL path or query, because no
        // body is sent.
        HTTPCaller.Instance()
                .delete(GeneralResultP.class, "", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    private void updataResultPost(String url, List<NameValuePair> postParam,
                                  RequestDataCallback<UserEditeBackB> callback) {
        // POST helper that decodes the reply as UserEditeBackB. Only updateDetails uses it.
        HTTPCaller.Instance().post(UserEditeBackB.class, "", url,
                RuntimeData.getInstance().getServerHeader(), postParam,
                callback);
    }

    @Override
    public void sendMessage(SendMessageB message,
                            RequestDataCallback<SendMessageP> callback) {
        // Text message: receiver_id is always sent, while content, type and file are added only
        // when non-empty. The trailing false selects a different HTTPCaller.post overload from the
        // one used by the other posts in this class.
        String url = RuntimeData.getInstance().getURL(
                "/api/chats/create");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("receiver_id", message.getUid()));
        if (!TextUtils.isEmpty(message.getContent())) {
            postParam.add(new NameValuePair("content", message.getContent()));
        }
        if (!TextUtils.isEmpty(message.getContent_type())) {
            postParam.add(new NameValuePair("type", message.getContent_type()));
        }

        if (!TextUtils.isEmpty(message.getFilePath())) {
            postParam.add(new NameValuePair("file", message.getFilePath()));
        }
        HTTPCaller.Instance().post(SendMessageP.class, "sendMessage", url, RuntimeData.getInstance().getServerHeader(), postParam, callback, false);
    }

    @Override
    public void deleteMessage(String uid,
                              RequestDataCallback<GeneralResultP> callback) {
        // Deletion by DELETE on /api/chats/sync/{uid}, the same base path that sendMessageWithFile
        // posts to.
        String url = RuntimeData.getInstance().getURL(
                "/api/chats/sync");
        url = url + '/' + uid;
        generalResultDelete(url, callback);
    }

    @Override
    public void ignoreMessage(RequestDataCallback<GeneralResultP> callback) {
        // A GET with ignore=all in the query; nothing in the request names particular messages.
        String url = RuntimeData.getInstance().getURL(
                "/api/messages?ignore=all");
        HTTPCaller.Instance()
                .get(GeneralResultP.class, "ignoreMessage", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getShake(boolean begin,
                         RequestDataCallback<UsersP> callback) {
        // begin true sends ?status=begin and false sends ?status=end, so the one endpoint handles
        // both.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/shake");
        if (begin) {
            url = url + "?status=begin";
        } else {
            url = url + "?status=end";
        }
        HTTPCaller.Instance()
                .get(UsersP.class, "getShake", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }


    @Override
    public void changePassword(String newPwd, String oldPass,
                               RequestDataCallback<GeneralResultP> callback) {
        // Sends the new password and the old one as separate form fields. The reply is a
        // GeneralResultP.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/change_password");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("new_password", newPwd));
        postParam.add(new NameValuePair("old_password", oldPass));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "changePassword", url,
                        RuntimeData.getInstance().getServerHeader(),
                        postParam, callback);
    }

    @Override
    public void bindPushCID(String cid,
                            RequestDataCallback<GeneralResultP> callback) {
        // Posts cid under the key push_token with the usual server header.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/push_token");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("push_token", cid));

        HTTPCaller.Instance()
                .post(GeneralResultP.class, "bindPushCID", url,
                        RuntimeData.getInstance().getServerHeader(),
                        postParam, callback);
    }

    @Override
    public void getPush(final RequestDataCallback<PushP> callback) {
        // Plain GET whose reply is decoded as PushP.
        String url = RuntimeData.getInstance().getURL(
                "/api/push");
        HTTPCaller.Instance()
                .get(PushP.class, "getPush", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getProductOrders(String productId,
                                 RequestDataCallback<ProductOrdersP> callback) {
        // Creates an order for productId. order_no is always empty and order_from is always
        // "message".
        String url = RuntimeData.getInstance().getURL(
                "/api/orders");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("product_id", productId));
        postParam.add(new NameValuePair("order_no", ""));
        postParam.add(new NameValuePair("order_from", "message"));
        HTTPCaller.Instance()
                .post(ProductOrdersP.class, "getProductOrders", url,
                        RuntimeData.getInstance().getServerHeader(),
                        postParam, callback);
    }

    @Override
    public void getPayments(String url, String paymentType,
                            RequestDataCallback<PaymentsP> callback) {

        // The caller supplies the complete URL, which is used as given and not passed through
        // getURL.
        HTTPCaller.Instance()
                .get(PaymentsP.class, "getPayments", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getPaymentWX(String url, String paymentType,
                             RequestDataCallback<PaymentWX> callback) {
        // Posts a null form list to the caller's complete URL and decodes the reply as PaymentWX.
        // The two methods below follow the same pattern with their own result types.
        HTTPCaller.Instance().post(PaymentWX.class, "getPaymentWX", url, RuntimeData.getInstance().getServerHeader(), null, callback);
    }

    @Override
    public void getPaymentOcean(String url, String paymentType,
                                RequestDataCallback<PaymentOceanP> callback) {
        HTTPCaller.Instance().post(PaymentOceanP.class, "getPaymentOcean", url, RuntimeData.getInstance().getServerHeader(), null, callback);
    }

    @Override
    public void getPaymentGoogle(String url, String paymentType,
                                 RequestDataCallback<PaymentsGoogleP> callback) {
        HTTPCaller.Instance().post(PaymentsGoogleP.class, "getPaymentGoogle", url, RuntimeData.getInstance().getServerHeader(), null, callback);
    }

    @Override
    public void verifyPurchase(String url, String data, String sign,
                               RequestDataCallback<GeneralResultP> callback) {
        // Forwards data and sign unchanged as form fields to the URL the caller supplies.
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("data", data));
        postParam.add(new NameValuePair("sign", sign));
        HTTPCaller.Instance().post(GeneralResultP.class, "verifyPurchase", url, RuntimeData.getInstance().getServerHeader(), postParam, callback);
    }

    public void getDownInfo(String url, RequestDataCallback<PushP> callback) {
    }

    @Override
    public void getUserOnline(UsersP currPage,
                              final RequestDataCallback<UsersP> callback) {
        // Same 60-per-page advance-or-restart paging. The first page asks for
        // ?page=1&per_page=60&fields=interests,followed,education,distance.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null) {
            if (currPage.getCurrent_page() < currPage.getTotal_page()) {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        String url = RuntimeData.getInstance().getURL(
                "/api/users/online");
        String param = String.format("?page=%d&per_page=%d", pageCurrent,
                pageSize);
        url = url + param + "&fields=interests,followed,education,distance";
        HTTPCaller.Instance()
                .get(UsersP.class, "getUserOnline", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getAbilities(final RequestDataCallback<AbilitiesB> callback) {
        // Plain GET; the reply is decoded as AbilitiesB.
        String url = RuntimeData.getInstance()
                .getURL("/api/users/abilities");
        HTTPCaller.Instance()
                .get(AbilitiesB.class, "getAbilities", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void sendMessageWithFile(SendMessageB message,
                                    CustomerProgress httpProgress,
                                    RequestDataCallback<SendMessageP> callback) {
        // File message sent as a multipart upload to /api/chats/sync. The keys differ from
        // sendMessage: uid instead of receiver_id and content_type instead of type. duration is
        // always sent as text, so 12 becomes "12".
        String url = RuntimeData.getInstance().getURL(
                "/api/chats/sync");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("uid", message.getUid()));
        if (!TextUtils.isEmpty(message.getContent())) {
            postParam.add(new NameValuePair("content", message.getContent()));
        }
        if (!TextUtils.isEmpty(message.getContent_type())) {
            postParam.add(new NameValuePair("content_type", message
                    .getContent_type()));
        }

        if (!TextUtils.isEmpty(message.getFilePath())) {
            postParam.add(new NameValuePair("file", message.getFilePath()));
        }
        postParam.add(new NameValuePair("duration", String.valueOf(message
                .getDuration())));

        HTTPCaller.Instance().postFile(SendMessageP.class, "", url,
                RuntimeData.getInstance().getServerHeader(),
                postParam, httpProgress, callback);
    }

    @Override
    public void getPaymentUP(String url, String paymentType,
                             RequestDataCallback<PaymentUp> callback) {
        // Unlike the other payment calls, url here is a path that getURL resolves. The form
        // carries the current self data's sid together with payment_type, so self data must be
        // set.
        url = RuntimeData.getInstance().getURL(url);
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new NameValuePair("sid", RuntimeData.getInstance()
                .getSelfData().getSid()));
        postParam.add(new NameValuePair("payment_type", paymentType));
        HTTPCaller.Instance()
                .post(PaymentUp.class, "getPaymentUP", url,
                        RuntimeData.getInstance().getServerHeader(), postParam,
                        callback);
    }

    @Override
    public void getUserShortInfo(String uids,
                                 RequestDataCallback<UserShortP> callback) {
        // uids goes into the query exactly as given, without encoding, so the caller supplies the
        // whole list already joined.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/short");
        url = url + "?uids=" + uids;

        HTTPCaller.Instance().get(UserShortP.class, "", url, RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void syncChatMsg(
            RequestDataCallback<SyncChatMessageListP> callback) {
        // Plain GET on the push sync path; the reply is decoded as SyncChatMessageListP.
        String url = RuntimeData.getInstance().getURL(
                "/api/push/sync");
        HTTPCaller.Instance()
                .get(SyncChatMessageListP.class, "syncChatMsg", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void syncUsers(String ids,
                          RequestDataCallback<UserListP> callback) {
        // ids is appended raw, as with getUserShortInfo.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/sync");
        url = url + "?ids=" + ids;
        HTTPCaller.Instance()
                .get(UserListP.class, "syncUsers", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getTranslate(String source, String target, String content,
                             RequestDataCallback<TranslateB> callback) {
        // Posts the source and target languages together with the text to translate.
        String url = RuntimeData.getInstance().getURL(
                "/api/chats/translate");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("source", source));
        list.add(new NameValuePair("target", target));
        list.add(new NameValuePair("content", content));
        HTTPCaller.Instance()
                .post(TranslateB.class, "getTranslate", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postFeedBack(String content, String user_id,
                             RequestDataCallback<FeedBackB> callback) {
        // Posts the feedback text with the given user_id, which is not read from self data.
        String url = RuntimeData.getInstance().getURL("/api/suggests/create");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("content", content));
        list.add(new NameValuePair("user_id", user_id));
        HTTPCaller.Instance()
                .post(FeedBackB.class, "postFeedBack", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void setSID(String sid) {
        // Hands the session id to RuntimeData.
        RuntimeData.getInstance().setSID(sid);
    }

    @Override
    public void getMyFollowers(FollowersP currPage,
                               final RequestDataCallback<FollowersP> callback) {
        // When the previous page equals the total, the method returns with no request and no
        // callback. Otherwise it asks for the next page, so page 1 of 4 leads to ?page=2.
        String url = RuntimeData.getInstance().getURL(
                "/api/followers/mylike");
        int page = 1;
        if (currPage != null) {
            if (currPage.getCurrent_page() == currPage.getTotal_page()) {
                return;
            }
            page = currPage.getCurrent_page() + 1;
        }
        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(FollowersP.class, "getMyFollowers", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getVisitors(VisitorsP currPage,
                            final RequestDataCallback<VisitorsP> callback) {
        // Same stop-at-last-page rule as getMyFollowers, against the visit history path.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/visit_histories");
        int page = 1;
        if (currPage != null) {
            if (currPage.getCurrent_page() == currPage.getTotal_page()) {
                return;
            }
            page = currPage.getCurrent_page() + 1;
        }
        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(VisitorsP.class, "getVisitors", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void uploadAblum(String imgPath,
                            final RequestDataCallback<AblumUploadResultP> callback,
                            final CustomerProgress progress) {
        // Sends the local image path in the file field, unlike the byte-array uploadAblum, which
        // sends raw bytes.
        String url = RuntimeData.getInstance().getURL(
                "/api/albums/create");

        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new NameValuePair("file", imgPath));

        HTTPCaller.Instance().postFile(AblumUploadResultP.class, "", url,
                RuntimeData.getInstance().getServerHeader(), form, progress,
                callback);
    }

    @Override
    public void getAblums(final RequestDataCallback<AlbumsP> callback,
                          String uid, UsersP userP) {
        // The query holds ?user_id=… or nothing, and paging is added only when a previous page is
        // given. Example: uid 7 after page 1 of 3 gives ?user_id=7&page=2&per_page=30; with no uid
        // it gives ?page=2&per_page=30. With no previous page, no page parameters are sent. At or
        // past the last page, the method returns without a callback.
        int per_page = 30;
        String url = RuntimeData.getInstance().getURL(
                "/api/albums");
        if (!TextUtils.isEmpty(uid)) {
            url += "?user_id=" + uid;
        }
        if (userP != null) {
            if (userP.getCurrent_page() >= userP.getTotal_page()) {
                return;
            } else {
                int page = userP.getCurrent_page() + 1;
                url = String.format(url + (TextUtils.isEmpty(uid) ? "?" : "&")
                        + "page=%d&per_page=%d", page, per_page);
            }
        }
        HTTPCaller.Instance()
                .get(AlbumsP.class, "getAblums", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void deleteAblum(String id, RequestDataCallback<GeneralResultP> callback) {
        // id is placed in the ids query of a DELETE request.
        String url = RuntimeData.getInstance().getURL("/api/albums/delete");
        url += "?ids=" + id;
        generalResultDelete(url, callback);
    }

    @Override
    public void getEditData(RequestDataCallback<UserEditeBackB> callback) {
        // Plain GET whose reply, decoded as UserEditeBackB, has the shape updateDetails sends
        // back.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/edit");
        HTTPCaller.Instance()
                .get(UserEditeBackB.class, "getEditData", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void postComplain(String user_id, int id,
                             RequestDataCallback<GeneralResultP> callback) {
        // type is the numeric reason id turned into text, for example 3 becomes "3".
        String url = RuntimeData.getInstance().getURL(
                "/api/users/complain_create");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("user_id", user_id));
        list.add(new NameValuePair("type", id + ""));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postComplain", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postMettingReport(String user_id, String type, String feed_id,
                                  RequestDataCallback<GeneralResultP> callback) {
        // Sends user_id, type and feed_id together to the complaint endpoint.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/complain_create");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("user_id", user_id));
        list.add(new NameValuePair("type", type));
        list.add(new NameValuePair("feed_id", feed_id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postMettingReport", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postComplainReasons(
            RequestDataCallback<GeneralResultP> callback, String type) {
        // A POST carrying only type. The reply is a GeneralResultP.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/complain_reasons");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("type", type));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postComplainReasons", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postLogout(final RequestDataCallback<GeneralResultP> callback) {
        // Sends a null form list. Local state such as the "logout" flag checked by isLogin, or the
        // last uid that exit clears, is not changed here.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/logout");
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postLogout", url,
                        RuntimeData.getInstance().getServerHeader(), null,
                        callback);
    }

    @Override
    public void getSetting(RequestDataCallback<SettingTipsB> callback) {
        // Plain GET; the reply is decoded as SettingTipsB, the type getUpdateSetting posts from.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/notifies_setting");
        HTTPCaller.Instance()
                .get(SettingTipsB.class, "getSetting", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getUpdateSetting(SettingTipsB settingTipsB,
                                 RequestDataCallback<SettingTipsB> callback) {
        // Each of the seven notification fields of SettingTipsB is turned into text with + "" and
        // posted. The reply is decoded into a new SettingTipsB.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/notifies_setting_update");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("sound", settingTipsB.sound + ""));
        list.add(new NameValuePair("vibrate", settingTipsB.vibrate + ""));
        list.add(new NameValuePair("new_visit", settingTipsB.new_visit + ""));
        list.add(new NameValuePair("new_follower", settingTipsB.new_follower
                + ""));
        list.add(new NameValuePair("new_chat", settingTipsB.new_chat + ""));
        list.add(new NameValuePair("new_feed_like", settingTipsB.new_feed_like
                + ""));
        list.add(new NameValuePair("new_feed_comment",
                settingTipsB.new_feed_comment + ""));
        HTTPCaller.Instance()
                .post(SettingTipsB.class, "getUpdateSetting", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void updateUserInfo(final UserDetailP user) {
        // The work runs on a new thread, so this method returns before anything is written. A
        // profile whose id matches the current user replaces self data and its stored copy. Any
        // other user only has nickname and avatar_url updated in DaoManagerUser's chat-user
        // records.
        new Thread() {
            public void run() {
                if (user.id.equals(getCurrentLocalUser().id)) {
                    setCurrentLocalUser(user);
                } else {
                    DaoManagerUser.Instance().updateChatUser(user.id,
                            user.nickname, user.avatar_url);
                }
            }
        }.start();
    }

    @Override
    public void thirdAuth(ThirdAuthB thirdAuthB,
                          RequestDataCallback<UserDetailP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/users/third_auth");
        List<NameValuePair> list = new ArrayList<>();
        // The form depends on third_name. facebook sends id, app_id, access_token, email and name.
        // qq sends its oauth_consumer_key as app_id, plus access_token and openid. Any other name
        // posts an empty form. Appending "" turns a null field into the text null.
        if (thirdAuthB.third_name.equals("facebook")) {
            list.add(new NameValuePair("third_name", thirdAuthB.third_name
                    + ""));
            list.add(new NameValuePair("id", thirdAuthB.id + ""));
            list.add(new NameValuePair("app_id", thirdAuthB.app_id + ""));
            list.add(new NameValuePair("access_token",
                    thirdAuthB.access_token + ""));
            list.add(new NameValuePair("email", thirdAuthB.email + ""));
            list.add(new NameValuePair("name", thirdAuthB.name + ""));
        } else if (thirdAuthB.third_name.equals("qq")) {
            list.add(new NameValuePair("third_name", thirdAuthB.third_name
                    + ""));
            list.add(new NameValuePair("app_id",
                    thirdAuthB.oauth_consumer_key + ""));
            list.add(new NameValuePair("access_token",
                    thirdAuthB.access_token + ""));
            list.add(new NameValuePair("openid", thirdAuthB.openid + ""));
        }
        HTTPCaller.Instance()
                .post(UserDetailP.class, "thirdAuth", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void validateEmail(String email,
                              RequestDataCallback<UserDetailP> callback) {
        // Posts the single email field and decodes the reply as UserDetailP.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/validate_email");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("email", email));
        HTTPCaller.Instance()
                .post(UserDetailP.class, "validateEmail", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getUsersFeeds(UsersFeedsB currPage,
                              final RequestDataCallback<UsersFeedsB> callback) {
        // When the previous page equals the total, the method returns with no request and no
        // callback; otherwise it asks for the next page.
        String url = RuntimeData.getInstance().getURL("/api/feeds/newest");
        int page = 1;
        if (currPage != null) {
            if (currPage.current_page == currPage.total_page) {
                return;
            }
            page = currPage.current_page + 1;
        }
        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(UsersFeedsB.class, "getUsersFeeds", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void postFeeds(RequestDataCallback<FeedsB> callback, String content, String location, CustomerProgress httpProgress) {
        // The images come from the shared static SelectPhotoBtimp.tempSelectBitmap, not from the
        // arguments. Each selected path is sent under file0, file1 and so on, so three images give
        // file0 to file2. The list is read but not cleared here.
        String url = RuntimeData.getInstance().getURL("/api/feeds/create");
        List<NameValuePair> list = new ArrayList<>();
        if (SelectPhotoBtimp.tempSelectBitmap != null
                && SelectPhotoBtimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < SelectPhotoBtimp.tempSelectBitmap.size(); i++) {
                list.add(new NameValuePair("file" + i,
                        SelectPhotoBtimp.tempSelectBitmap.get(i).getImagePath()));
            }
        }

        // content and location are always added, after any file fields, even when they are null or
        // empty.
        list.add(new NameValuePair("content", content));
        list.add(new NameValuePair("location", location));

        HTTPCaller.Instance().postFile(FeedsB.class, "postFeeds", url, RuntimeData.getInstance().getServerHeader(), list, httpProgress, callback);

    }

    @Override
    public void postLikes(String id,
                          RequestDataCallback<GeneralResultP> callback) {
        // Posts the feed id under id. postUnLikes sends the same field to the unlike path.
        String url = RuntimeData.getInstance().getURL("/api/feeds/like");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postLikes", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postFeedComments(String feed_id, String content,
                                 RequestDataCallback<FeedCommentB> callback) {
        // Posts feed_id and content; the reply comes back as a FeedCommentB.
        String url = RuntimeData.getInstance().getURL(
                "/api/feed_comments/create");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("feed_id", feed_id));
        list.add(new NameValuePair("content", content));
        HTTPCaller.Instance()
                .post(FeedCommentB.class, "postFeedComments", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getCommentList(String feed_id, CommentListB listB,
                               RequestDataCallback<CommentListB> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/feed_comments/list");
        // Same stop-at-last-page rule. The query puts page first and then feed_id, so page 2 of
        // feed 9 gives ?page=2&feed_id=9.
        int page = 1;
        if (listB != null) {
            if (listB.current_page == listB.total_page) {
                return;
            }
            page = listB.current_page + 1;
        }
        String str = String.format("?page=%d", page);
        url = url + str + "&feed_id=" + feed_id;
        HTTPCaller.Instance()
                .get(CommentListB.class, "getCommentList", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getLikeList(String id, LikeListB listB,
                            RequestDataCallback<LikeListB> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/feeds/like_list");
        // Same paging as getCommentList, with the feed sent under id.
        int page = 1;
        if (listB != null) {
            if (listB.current_page == listB.total_page) {
                return;
            }
            page = listB.current_page + 1;
        }
        String str = String.format("?page=%d", page);
        url = url + str + "&id=" + id;
        HTTPCaller.Instance()
                .get(LikeListB.class, "getLikeList", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getAppointFeeds(String id, UsersFeedsB currPage,
                                final RequestDataCallback<UsersFeedsB> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/feeds/list");
        // Fetches one user's feeds, with user_id first and then page, for example
        // ?user_id=7&page=1. When the previous page equals the total, nothing is sent.
        int page = 1;
        if (currPage != null) {
            if (currPage.current_page == currPage.total_page) {
                return;
            }
            page = currPage.current_page + 1;
        }
        url = url + "?user_id=" + id + "&";
        url = String.format(url + "page=%d", page);
        HTTPCaller.Instance()
                .get(UsersFeedsB.class, "getAppointFeeds", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void postUnLikes(String id,
                            RequestDataCallback<GeneralResultP> callback) {
        // Posts the feed id under id, mirroring postLikes.
        String url = RuntimeData.getInstance().getURL(
                "/api/feeds/unlike");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postUnLikes", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getUserFeedsDetaile(String id,
                                    RequestDataCallback<UserFeedsDetaileB> callback) {
        // Plain GET with the feed id in the query.
        String url = RuntimeData.getInstance().getURL(
                "/api/feeds/show");
        url = url + "?id=" + id;
        HTTPCaller.Instance()
                .get(UserFeedsDetaileB.class, "getUserFeedsDetaile", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void toDeleteMyFeed(String feedsBId,
                               RequestDataCallback<GeneralResultP> callback) {
        // Deletes through a POST with the id in the body, unlike the DELETE requests used for
        // follows and albums.
        String url = RuntimeData.getInstance().getURL("/api/feeds/delete");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", feedsBId));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "toDeleteMyFeed", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void postDeleteUserFeedsComment(final String id,
                                           RequestDataCallback<GeneralResultP> callback) {
        // Same POST-with-id form as toDeleteMyFeed, sent to the comment delete path.
        String url = RuntimeData.getInstance().getURL(
                "/api/feed_comments/delete");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "postDeleteUserFeedsComment", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void pullBlackUser(String uid,
                              RequestDataCallback<GeneralResultP> callback) {
        // Posts user_id to /api/users/block, separate from the /api/blacks list used by blackUser.
        String url = RuntimeData.getInstance().getURL("/api/users/block");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("user_id", uid));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "pullBlackUser", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getBlackList(int page, final RequestDataCallback<BlackListB> callback) {
        // The page number goes into the POST body rather than the query, and the caller chooses
        // which page to ask for.
        String url = RuntimeData.getInstance().getURL("/api/users/blocks");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("page", page + ""));
        HTTPCaller.Instance()
                .post(BlackListB.class, "getBlackList", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void canclePullBlack(String user_id,
                                RequestDataCallback<GeneralResultP> callback) {
        // Reverses pullBlackUser by posting user_id to /api/users/unblock.
        String url = RuntimeData.getInstance().getURL("/api/users/unblock");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("user_id", user_id));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "canclePullBlack", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getUserBatchGreet(
            final RequestDataCallback<BatchGreetB> callback) {
        // A POST with a null form list; the reply is decoded as BatchGreetB.
        String url = RuntimeData.getInstance().getURL(
                "/api/users/recommend_match_user");

        HTTPCaller.Instance().post(BatchGreetB.class, "getUserBatchGreet", url, RuntimeData.getInstance().getServerHeader(), null, callback);
    }

    @Override
    public void batchGreets(final List<String> uids,
                            RequestDataCallback<GeneralResultP> callback) {
        // Differs from batchGreet: the ids are comma-joined under ids and posted to
        // /api/chats/batch_ring. The reply goes straight to the callback without touching greetSet
        // or the greet records.
        String url = RuntimeData.getInstance().getURL(
                "/api/chats/batch_ring");
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < uids.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(uids.get(i));
        }
        if (sb.length() > 0) {
            postParam.add(new NameValuePair("ids", sb.toString()));
        }
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "getUserBatchGreet", url,
                        RuntimeData.getInstance().getServerHeader(), postParam,
                        callback);
    }

    @Override
    public boolean isGreetBatchToday() {
        // Returns false when there is no current user. Otherwise it passes lastBatchGreetTime, the
        // value getUserDetails(callback) carries over from the stored copy, to Util.isToday.
        return getCurrentLocalUser() != null ? Util.isToday(getCurrentLocalUser().lastBatchGreetTime)
                : false;
    }

    @Override
    public void getRegisterCountryB(RequestDataCallback<RegiestCountriesB> callback) {
        // Plain GET; the reply is decoded as RegiestCountriesB.
        String url = RuntimeData.getInstance().getURL("/api/users/countries");

        HTTPCaller.Instance()
                .get(RegiestCountriesB.class, "getRegisterCountryB", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void PostRegister(RegisterB2 registerB2, RequestDataCallback<UserDetailP> callback) {
        // Goes straight to the register endpoint, without the sid check and ACT that register
        // performs. It sends country_id but no avatar_url.
        String url = RuntimeData.getInstance().getURL("/api/users/register");
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        list.add(new NameValuePair("login_name", registerB2.getLogin_name()));
        list.add(new NameValuePair("password", registerB2.getPassword()));

        list.add(new NameValuePair("sex", registerB2.getSex() + ""));

        list.add(new NameValuePair("nickname", registerB2.getNickname()));
        list.add(new NameValuePair("birthday", registerB2.getBirthday()));

        list.add(new NameValuePair("country_id", registerB2.getCountry_id() + ""));

        HTTPCaller.Instance().post(UserDetailP.class, "PostRegister", url,
                RuntimeData.getInstance().getServerHeader(), list, callback);
    }

    @Override
    public void getPosition(RequestDataCallback<MyPositionB> callback) {
        // Plain GET on the geo_location path; the reply is decoded as MyPositionB.
        String url = RuntimeData.getInstance().getURL("/api/users/geo_location");
        HTTPCaller.Instance()
                .get(MyPositionB.class, "getPosition", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void isFollowUser(String user_id,
                             RequestDataCallback<GeneralResultP> callback) {
        // Posts user_id to can_follow through the shared helper, and the answer comes back as a
        // plain GeneralResultP.
        String url = RuntimeData.getInstance().getURL("/api/followers/can_follow");
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new NameValuePair("user_id", user_id));
        generalResultPost(url, parms, callback);
    }

    @Override
    public void getLatelyUsers(String page,
                               RequestDataCallback<UserDetailPListB> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/lately_users");
        // page arrives as a String and is appended unchanged.
        url = String.format(url + "?page=" + page);
        HTTPCaller.Instance()
                .get(UserDetailPListB.class, "getLatelyUsers", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getChatHistory(String receiver_id,
                               RequestDataCallback<HistoryChatB> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/history");
        // receiver_id is appended to the query without encoding.
        url = String.format(url + "?receiver_id=" + receiver_id);
        HTTPCaller.Instance()
                .get(HistoryChatB.class, "getChatHistory", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getGiftShop(GiftP giftP,
                            RequestDataCallback<GiftP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts");

        // When the previous page equals the total, the method returns without a request; otherwise
        // it asks for the next page.
        int page = 1;
        if (giftP != null) {
            if (giftP.getCurrent_page() == giftP.getTotal_page()) {
                return;
            }
            page = giftP.getCurrent_page() + 1;
        }
        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(GiftP.class, "getGiftShop", url,
                        RuntimeData.getInstance().getServerHeader(), callback);


    }

    @Override
    public void getReceivedGiftList(ReceiverGiftP receiverGiftP,
                                    RequestDataCallback<ReceiverGiftP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_gifts/received_list");

        // Stops once the previous page is at or beyond the total, so a current page past the total
        // also ends paging without a callback.
        int page = 1;
        if (receiverGiftP != null) {
            if (receiverGiftP.getCurrent_page() >= receiverGiftP.getTotal_page()) {
                return;
            } else {
                page = receiverGiftP.getCurrent_page() + 1;
            }
        }
        url = String.format(url + "?page=%d", page);

        HTTPCaller.Instance()
                .get(ReceiverGiftP.class, "getReceivedGiftList", url,
                        RuntimeData.getInstance().getServerHeader(), callback);


    }

    @Override
    public void getSendGiftList(GiftSendP giftSendP,
                                RequestDataCallback<GiftSendP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_gifts/send_list");

        // Same >= stop rule as getReceivedGiftList.
        int page = 1;
        if (giftSendP != null) {
            if (giftSendP.getCurrent_page() >= giftSendP.getTotal_page()) {
                return;
            }
            page = giftSendP.getCurrent_page() + 1;
        }
        url = String.format(url + "?page=%d", page);

        HTTPCaller.Instance()
                .get(GiftSendP.class, "getSendGiftList", url,
                        RuntimeData.getInstance().getServerHeader(), callback);


    }

    @Override
    public void getMomentsData(UsersFeedsB currPage,
                               RequestDataCallback<UsersFeedsB> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/feeds/friends");
        // Same equal-total stop rule as getUsersFeeds, against the friends' feed path.
        int page = 1;
        if (currPage != null) {
            if (currPage.current_page == currPage.total_page) {
                return;
            }
            page = currPage.current_page + 1;
        }
        url = String.format(url + "?page=%d", page);
        HTTPCaller.Instance()
                .get(UsersFeedsB.class, "getMomentsData", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getUserAccountsInfo(
            RequestDataCallback<UserAccountsInfoP> callback) {
        // Plain GET on the account info path; the reply is decoded as UserAccountsInfoP.
        String url = RuntimeData.getInstance().getURL(
                "/api/user_accounts/info");
        HTTPCaller.Instance()
                .get(UserAccountsInfoP.class, "getUserAccountsInfo", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getUserWithdrawals(UserWithdrawalsB withdrawalsB,
                                   RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/user_accounts/withdrawal");
        // type and amount are appended as they are, while name and alipay_user_name are
        // URL-encoded after String.valueOf, so a null value is sent as the text null. All
        // withdrawal details travel in the query of a GET.
        url = url + "?" + "type=" + withdrawalsB.getType() + "&" + "amount="
                + withdrawalsB.getAmount() + "&" + "name="
                + URLEncoder.encode(String.valueOf(withdrawalsB.getName())) + "&alipay_user_name="
                + URLEncoder.encode(String.valueOf(withdrawalsB.getAlipay_user_name()));
        HTTPCaller.Instance()
                .get(GeneralResultP.class, "getUserWithdrawals", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getAdvertisings(int location,
                                RequestDataCallback<AdvertisingsP> callback) {
        // location is an int placed directly in the query.
        String url = RuntimeData.getInstance().getURL("/api/media");
        url = url + "?location=" + location;
        HTTPCaller.Instance()
                .get(AdvertisingsP.class, "getAdvertisings", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getUsersSoftwareEvaluate(
            RequestDataCallback<GeneralResultP> callback) {
        // Plain GET with no parameters; the reply is decoded as GeneralResultP.
        String url = RuntimeData.getInstance().getURL("/api/users/software_evaluate");

        HTTPCaller.Instance()
                .get(GeneralResultP.class, "getUsersSoftwareEvaluate", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void uploadAdv(int id, RequestDataCallback<GeneralResultP> callback) {
        // Sends the media item's id in the query of a GET to the click path.
        String url = RuntimeData.getInstance().getURL("/api/media/click");
        url = url + "?id=" + id;
        HTTPCaller.Instance()
                .get(GeneralResultP.class, "uploadAdv", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getFriendsList(FriendsP friendP,
                               RequestDataCallback<FriendsP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/followers/friends");

        // Stops at or past the last page without a callback; otherwise it asks for the next page.
        int current_page = 1;
        if (friendP != null) {
            if (friendP.getCurrent_page() >= friendP.getTotal_page()) {
                return;
            } else {
                current_page = friendP.getCurrent_page() + 1;
            }
        }
        url = String.format(url + "?page=%d", current_page);
        HTTPCaller.Instance()
                .get(FriendsP.class, "getFriendList", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

    @Override
    public void getShowRemind(RequestDataCallback<GeneralResultP> callback) {

        // A POST with a null form list; the reply is decoded as GeneralResultP.
        String url = RuntimeData.getInstance().getURL("/api/users/show_remind");
        HTTPCaller.Instance().post(GeneralResultP.class, "getshowremind", url, RuntimeData.getInstance().getServerHeader(), null, callback);
    }

    @Override
    public void createImages(String path,
                             final RequestDataCallback<AvatarUploadResultP> callback,
                             final CustomerProgress progress) {
        // Uploads one image by path to comment_images/create. The reply is decoded as
        // AvatarUploadResultP, the type the avatar uploads also use.
        String url = RuntimeData.getInstance().getURL("/api/comment_images/create");

        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new NameValuePair("file", path));

        HTTPCaller.Instance().postFile(AvatarUploadResultP.class, "", url,
                RuntimeData.getInstance().getServerHeader(), form, progress,
                callback);
    }

    @Override
    public void ShowRemindReport(int type,
                                 RequestDataCallback<GeneralResultP> callback) {
        // type is turned into text by prefixing "".
        String url = RuntimeData.getInstance().getURL(
                "/api/users/show_remind_report");
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("type", "" + type));
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "showremindreport", url,
                        RuntimeData.getInstance().getServerHeader(), list,
                        callback);
    }

    @Override
    public void getNearByUser(UsersP currPage, RequestDataCallback<UsersP> callback) {

        // Uses the same 60-per-page advance-or-restart paging as getUsersNextPage, against the
        // near_user path.
        int pageCurrent = 1;
        int pageSize = 60;
        if (currPage != null) {
            if (currPage.getCurrent_page() < currPage.getTotal_page()) {
                pageCurrent = currPage.getCurrent_page() + 1;
            }
        }
        String url = RuntimeData.getInstance().getURL(
                "api/users/near_user");
        String param = String.format("?page=%d&per_page=%d", pageCurrent,
                pageSize);
        url = url + param;
        HTTPCaller.Instance()
                .get(UsersP.class, "getNearByUser", url,
                        RuntimeData.getInstance().getServerHeader(), callback);
    }

}
