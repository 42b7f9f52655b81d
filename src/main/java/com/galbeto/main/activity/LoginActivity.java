package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.login.ILoginWidgetView;
import com.app.login.LoginWidget;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.galbeto.main.process.GuideProcessImpl;
import com.yiyuans.app.yyygweex.R;

public class LoginActivity extends YFBaseActivity implements ILoginWidgetView {
    private LoginWidget loginWidget = null;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        netUnable();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        loginWidget = (LoginWidget) findViewById(R.id.widget_login);
        loginWidget.setWidgetView(this);
        loginWidget.start();
        return loginWidget;
    }

    @Override
    public void startRequestData() {
        showProgress(getResString(com.app.login.R.string.login_being), true);
    }

    @Override
    public void loginFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void loginFail() {
        hideProgress();
        showToast(com.app.login.R.string.login_err_fail);
    }

    @Override
    public void toRegister() {
        goTo(RegisterActivity.class, null);
        finish();
    }

    @Override
    public void toFindPassword() {
        goTo(ForgotPassWordActivity.class, null);
    }

    @Override
    public StartProcess getStartProcess() {
        return new GuideProcessImpl();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toMainActivity() {
        goTo(MainActivity.class, null);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void sendIntent() {
        sendBackIntentToService(true);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginWidget.onActivityResult_2(requestCode, resultCode, data);
    }

}
