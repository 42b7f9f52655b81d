/*
 * Drives login for an ILoginView. Password login and third-party authorization both end the same
 * way: the user is saved locally, push is bound, today's greetings load, unread chat messages sync
 * and the view's StartProcess runs. Password login takes two requests, the login itself and then a
 * user-detail fetch, while third-party login uses the user returned by authorization directly. The
 * session id from the login response is kept in sid and written onto the saved user. The
 * "third_auth" preference records which path succeeded last: empty for password login, the
 * provider name otherwise, and LoginWidget.setAccount reads it.
 */
package com.app.login;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.msg.MsgPush;
import com.app.ui.IView;
import com.app.util.SPManager;

public class LoginPresenter extends Presenter {
    IUserController userController = null;
    private ILoginView iview = null;
    /**
     * Set only by login(); saveLoginUser receives it on both paths.
     */
    private LoginB login = null;
    /**
     * Session id from the latest successful login response, copied onto the user before saving.
     */
    private String sid = "";
    private RequestDataCallback<UserDetailP> callback = null;
    /**
     * Provider name kept from getThirdAuth and written to the "third_auth" preference once
     * authorization succeeds.
     */
    private String third_name = "";

    public LoginPresenter(ILoginView iview) {
        super();
        this.iview = iview;

        userController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context mcontext) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getCurrentUID() {
        iview.setAccount(userController.getCurrentLocalUser());
    }

    public void login(LoginB login) {
        this.login = login;
        // The progress started here ends in the user-detail callback, not in the login callback.
        iview.startRequestData();

        userController.login(login, new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP obj) {
                loginResult(obj);
            }

        });
    }

    private void loginResult(UserDetailP user) {
        // checkCallbackData comes from Presenter; when it returns false, nothing else is done
        // here.
        if (checkCallbackData(user, true) == false) {
            return;
        }
        if (user.getError() == user.ErrorNone) {// 登陆确保成功
            SPManager.getInstance().putBoolean("logout", false);
            SPManager.getInstance().putString("third_auth", "");

            sid = user.getSid();
            userController.setSID(user.getSid());

            // The detail request is made only after setSID has stored the new session id.
            userController.getUserDetails("",
                    new RequestDataCallback<UserDetailP>() {

                        @Override
                        public void dataCallback(UserDetailP obj) {
                            iview.requestDataFinish();
                            getUserFile(obj);
                        }
                    });

            // The toast with the login response's reason is shown right away, before the detail
            // request returns.
            iview.showToast(user.getError_reason());
        } else
            iview.loginFail(user.getError_reason());
    }

    private void getUserFile(UserDetailP user) {
        if (checkCallbackData(user, true) == false) {
            return;
        }
        if (user.getError() == user.ErrorNone) {
            if (userController.getLocalUsers() != null) {
                // Keeps the locally stored lastBatchGreetTime for this account; if several local
                // users share the id, the last match wins.
                for (int i = 0; i < userController.getLocalUsers().size(); i++) {
                    if (user.id.equals(userController.getLocalUsers().get(i).id)) {
                        user.lastBatchGreetTime = userController
                                .getLocalUsers().get(i).lastBatchGreetTime;
                    }
                }
            }
            // Whatever sid the detail response carries is overwritten with the one from the login
            // response.
            user.setSid(sid);
            userController.saveLoginUser(user, login);
            // Saving comes first; push binding, greeting load and message sync follow, then the
            // start process.
            getAppController().bindPushCID();
            userController.loadGreetsToday();// 加载最新打招呼表
            MsgPush.Instance().syncChatMsg(); // 获取未读消息
            loginSuccess();
        } else {
            iview.loginFail(user.getError_reason());
        }
    }

    public void showUserListView() {
        userController.getLocalUsers();
    }

    private void loginSuccess() {
        StartProcess startProcess = iview.getStartProcess();
        // The app controller stores the StartProcess even when it is null; only a non-null one is
        // started.
        getAppController().setStartProcess(startProcess);
        if (startProcess != null)
            startProcess.start();
    }

    public void deleteAccount(UserDetailP user) {
        userController.deleteLocalUser(user);
    }

    public void getThirdAuth(ThirdAuthB thirdAuthB) {
        iview.startRequestData();

        third_name = thirdAuthB.third_name;

        callback = new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP obj) {
                // Unlike password login, progress ends as soon as authorization answers, whether
                // or not it succeeded.
                iview.requestDataFinish();
                thirdLoginResult(obj);
            }
        };

        userController.thirdAuth(thirdAuthB, callback);
    }

    private void thirdLoginResult(UserDetailP user) {
        if (checkCallbackData(user, true) == false) {
            return;
        }
        if (user.getError() == user.ErrorNone) {// 登陆确保成功
            SPManager.getInstance().putBoolean("logout", false);
            // Records the provider name, so that setAccount leaves the username field alone
            // afterwards.
            SPManager.getInstance().putString("third_auth", third_name);

            sid = user.getSid();
            userController.setSID(user.getSid());

            // Same greeting-time merge and save sequence as getUserFile, applied to the
            // authorization response without a detail fetch.
            if (userController.getLocalUsers() != null) {
                for (int i = 0; i < userController.getLocalUsers().size(); i++) {
                    if (user.id.equals(userController.getLocalUsers().get(i).id)) {
                        user.lastBatchGreetTime = userController
                                .getLocalUsers().get(i).lastBatchGreetTime;
                    }
                }
            }
            user.setSid(sid);
            userController.saveLoginUser(user, login);
            getAppController().bindPushCID();
            userController.loadGreetsToday();// 加载最新打招呼表
            MsgPush.Instance().syncChatMsg(); // 获取未读消息

            loginSuccess();
            // Here the toast follows loginSuccess, whereas the password path shows it before the
            // details arrive.
            iview.showToast(user.getError_reason());
        } else
            iview.loginFail(user.getError_reason());
    }
}
