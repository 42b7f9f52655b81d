/*
 * A login screen widget that offers a password form and a third-party panel with Facebook and QQ
 * sign-in, passes credentials to LoginPresenter and forwards view callbacks to the host
 * ILoginWidgetView. The host must be set through setWidgetView before onCreateContent, because
 * that method reads the host activity to initialize the Facebook SDK. The presenter exists only
 * after getPresenter() has been called, so onAfterCreate, the click handlers and exit() depend on
 * that call. Sign-in results from Facebook and QQ come back to the host activity, which has to
 * hand them to onActivityResult_2, where isQQLogin decides which provider receives them. Both
 * providers end in presenter.getThirdAuth with a filled ThirdAuthB.
 */
package com.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.widget.QQLoginPresenter;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接入层
 */
public class LoginWidget extends BaseWidget implements View.OnClickListener,
        IUiListener, ILoginView {

    /**
     * Created lazily by getPresenter(); every other use assumes it already exists.
     */
    private LoginPresenter presenter = null;

    private EditText edtUsername;
    private EditText edtPassword = null;
    private Button btn_login = null;
    private TextView txt_login_regist = null;
    private TextView txt_login_forgotpassword = null;
    /**
     * The host view; nearly every interface method of this widget passes straight to it.
     */
    private ILoginWidgetView iview = null;
    /**
     * The password form and the third-party panel are switched together: showing one hides the
     * other, and is_datingLogin follows the form.
     */
    private LinearLayout lin_dating_login = null;
    private RelativeLayout rel_third_login = null;
    private TextView txt_this_login = null;

    private Button btn_main_regist = null;
    private RelativeLayout rel_main_regist = null;
    private Button login_button = null; // facebook登录入口
    private Button btn_qq_login = null;// qq登录入口

    private LinearLayout lin_dating_back = null;

    /**
     * Receives Facebook login results only when onActivityResult_2 forwards them.
     */
    private  CallbackManager callbackManager;// Facebook登录回调
    private AccessTokenTracker accessTokenTracker = null;
    private AccessToken accessToken = null;
    private ProfileTracker profileTracker = null;

    private boolean is_datingLogin = false; // 是否点击了“登录到Dating”

    /**
     * Set by whichever third-party button was pressed last; onActivityResult_2 uses it to route
     * the result.
     */
    private boolean isQQLogin = false;// 是否现在是QQ登录

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        // facebook初始化
        FacebookSdk.sdkInitialize(iview.getActivity()
                .getApplicationContext());
        // The manager is created before registerCallback below ties the Facebook result listener
        // to it.
        callbackManager = CallbackManager.Factory.create();

        // The layout must be loaded before any findViewById; every lookup below depends on it.
        loadLayout(R.layout.login_widget);
        edtUsername = (EditText) findViewById(R.id.edtTxt_username);
        edtPassword = (EditText) findViewById(R.id.edtTxt_password);
        txt_login_regist = (TextView) findViewById(R.id.txt_login_regist);
        txt_login_forgotpassword = (TextView) findViewById(R.id.txt_login_forgotpassword);
        btn_login = (Button) findViewById(R.id.btn_login);
        lin_dating_login = (LinearLayout) findViewById(R.id.lin_dating_login);
        rel_third_login = (RelativeLayout) findViewById(R.id.rel_third_login);
        txt_this_login = (TextView) findViewById(R.id.txt_this_login);

        btn_main_regist = (Button) findViewById(R.id.btn_main_regist);
        rel_main_regist = (RelativeLayout) findViewById(R.id.rel_main_regist);
        login_button = (Button) findViewById(R.id.login_button);
        btn_qq_login = (Button) findViewById(R.id.btn_qq_login);
        lin_dating_back = (LinearLayout) findViewById(R.id.lin_dating_back);

        // 给“点击登录到Dating”添加下划线
        txt_this_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 注册一个Facebook登录的回调函数，进行二次验证
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Builds the authorization request from the Facebook access token (token,
                        // app id and user id), leaving name and email empty.
                        ThirdAuthB thirdAuthB = new ThirdAuthB();
                        thirdAuthB.third_name = "facebook";
                        thirdAuthB.access_token = loginResult.getAccessToken()
                                .getToken();
                        thirdAuthB.app_id = loginResult.getAccessToken()
                                .getApplicationId();
                        thirdAuthB.id = loginResult.getAccessToken()
                                .getUserId();
                        thirdAuthB.name = "";
                        thirdAuthB.email = "";
                        presenter.getThirdAuth(thirdAuthB);
                    }

                    // Cancel does nothing and error only logs, so the user stays on the login
                    // screen with no message.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i("val", "" + exception);
                    }
                });
        // facebook第三方回调监听
        accessTokenTracker = new AccessTokenTracker() {
            // The tracker's change callback is empty; onDestroy stops the tracker.
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
    }

    @Override
    public void setWidgetView(IView iview) {
        // The cast is unchecked: a host that does not implement ILoginWidgetView throws
        // ClassCastException here.
        this.iview = (ILoginWidgetView) iview;

    }

    @Override
    protected void onAfterCreate() {
        // Prefills the username from the current local user through setAccount.
        presenter.getCurrentUID();
    }

    @Override
    protected void addViewAction() {
        btn_login.setOnClickListener(this);
        txt_login_regist.setOnClickListener(this);
        txt_login_forgotpassword.setOnClickListener(this);
        txt_this_login.setOnClickListener(this);

        btn_main_regist.setOnClickListener(this);
        rel_main_regist.setOnClickListener(this);
        login_button.setOnClickListener(this);
        btn_qq_login.setOnClickListener(this);
        lin_dating_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_login) {
            // Only an empty field is rejected, so a username of a single space passes; the
            // password is checked only when the username is present.
            if ((TextUtils.isEmpty(edtUsername.getText().toString()))) {
                showToast(LoginWidget.this.getContext().getString(
                        R.string.login_err_uid));
            } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                showToast(LoginWidget.this.getContext().getString(
                        R.string.login_err_pwd));
            } else {
                // The raw text of both fields goes into the LoginB without trimming.
                LoginB login = new LoginB();
                login.userName = edtUsername.getText().toString();
                login.password = edtPassword.getText().toString();
                presenter.login(login);
            }

        } else if (id == R.id.txt_login_regist) {
            iview.toRegister();
        } else if (id == R.id.txt_login_forgotpassword) {
            iview.toFindPassword();

        } else if (id == R.id.txt_this_login) {
            // Opens the password form in place of the third-party panel and records the change for
            // the back key.
            is_datingLogin = true;
            lin_dating_login.setVisibility(View.VISIBLE);
            rel_third_login.setVisibility(View.GONE);

        } else if (id == R.id.login_button) {

            // Clears any current Facebook session first, so the login below starts from scratch.
            LoginManager.getInstance().logOut();

            // Routes the coming activity result to callbackManager.
            isQQLogin = false;
            LoginManager.getInstance().logInWithReadPermissions(
                    iview.getActivity(),
                    Arrays.asList("public_profile", "user_friends")); // 设定登录属性

        } else if (id == R.id.btn_qq_login) {
            // Set before QQlogin so the result reaches the QQ presenter; this widget is passed as
            // its IUiListener, so onComplete below receives the authorization.
            isQQLogin = true;
            QQLoginPresenter.getInstance().QQlogin(this);
        } else if (id == R.id.btn_main_regist) {
            // The register button and its surrounding layout open the same screen as
            // txt_login_regist.
            iview.toRegister();
        } else if (id == R.id.rel_main_regist) {
            iview.toRegister();
        } else if (id == R.id.lin_dating_back) {
            // Returns from the form to the third-party panel, the same change the back key makes.
            is_datingLogin = false;
            lin_dating_login.setVisibility(View.GONE);
            rel_third_login.setVisibility(View.VISIBLE);
        }
    }

    private void closePopUserAccount() {
    }

    @Override
    public Presenter getPresenter() {
        // Creates the presenter on the first call and returns that same one afterwards.
        if (presenter == null)
            presenter = new LoginPresenter(this);
        return presenter;
    }

    // 按返回键退出activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the password form open only hides the form. Back with it closed sends the
        // intent and reaches super. Other keys go to super, so the system still handles them.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (is_datingLogin) {
                    is_datingLogin = false;
                    lin_dating_login.setVisibility(View.GONE);
                    rel_third_login.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    iview.sendIntent();
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setAccount(UserDetailP user) {
        closePopUserAccount();
        if (user != null) {

            // Fills the username only when "third_auth" is the empty string, which LoginPresenter
            // writes after a password login; after a Facebook or QQ login it holds the provider
            // name and the field stays unchanged.
            if (SPManager.getInstance().getString("third_auth") != null
                    && SPManager.getInstance().getString("third_auth")
                    .equals("")) {
                edtUsername.setText(user.login_name);
            }
        }
    }

    @Override
    public void deleteAccount(UserDetailP user) {
        // Only removes the stored account through the presenter; the form is left unchanged.
        presenter.deleteAccount(user);

    }

    /**
     * From here through sendIntent, the IView and ILoginWidgetView methods forward to the host, so
     * the presenter, which sees only this widget, reaches the host screen through it.
     */
    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();

    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String error) {
        iview.requestDataFail(error);
    }

    @Override
    public void loginFail(String error) {
        iview.loginFail(error);
    }

    @Override
    public void loginFail() {
        iview.loginFail();
    }

    @Override
    public void showToast(String text) {
        iview.showToast(text);
    }

    @Override
    public void toRegister() {
        iview.toRegister();
    }

    @Override
    public void toFindPassword() {
        iview.toFindPassword();
    }

    @Override
    public StartProcess getStartProcess() {
        return iview.getStartProcess();
    }

    public void exit() {
        // Needs the presenter to exist, since the app controller is reached through it.
        presenter.getAppController().exit();
    }

    @Override
    public void toMainActivity() {
        iview.toMainActivity();
    }

    @Override
    public Activity getActivity() {
        return iview.getActivity();
    }

    @Override
    public void sendIntent() {
        iview.sendIntent();
    }

    // 第三方登录所需的回调函数

    // 登录界面第三方操作后的回调函数
    
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // The flag set by the last third-party button decides the receiver, and any request code
        // is passed along; the method returns false in every case.
        if (isQQLogin) {
            QQLoginPresenter.getInstance().ResultChanged(requestCode,
                    resultCode, data, this);
        } else {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token tracker created in onCreateContent; the null check covers a widget
        // destroyed before its content was created.
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
    }

    /**
     * The QQ cancel and error callbacks do nothing, leaving the screen as it is.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object values) {
        // QQ授权成功
        JSONObject jsonResponse = (JSONObject) values; // 拿到了json对象
        // The openid and token go to the QQ presenter before the authorization request is built
        // from the same JSON.
        QQLoginPresenter.getInstance().initOpenidAndToken(jsonResponse); // 初始化了openid和access_toker

        try {

            // Builds the QQ request from the app id resource plus the response's access_token and
            // openid; a missing key throws JSONException and no authorization request is sent.
            ThirdAuthB thirdAutnB = new ThirdAuthB();
            thirdAutnB.third_name = "qq";
            thirdAutnB.oauth_consumer_key = getResources().getString(
                    R.string.qq_app_id);
            thirdAutnB.access_token = jsonResponse.getString("access_token")
                    .toString();
            thirdAutnB.openid = jsonResponse.getString("openid").toString();
            presenter.getThirdAuth(thirdAutnB);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the user info update is requested even when parsing failed.
        QQLoginPresenter.getInstance().updateUserInfo();
    }

    @Override
    public void onError(UiError arg0) {

    }

}
