package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.form.UserFrom;
import com.app.lookedmewidget.ILookedWidgetView;
import com.app.lookedmewidget.LookedWidget;
import com.app.ui.BaseWidget;
import com.yiyuans.app.yyygweex.R;

public class LookedMeActivity extends YFBaseActivity implements ILookedWidgetView {
    public LookedWidget iwidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (LookedWidget) this.findViewById(R.id.looked_widget);
        iwidget.setWidgetView(this);
        iwidget.start();
        return iwidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        this.setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.setTitle(com.app.login.R.string.looked_title);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        super.requestDataFail(msg);
    }

    @Override
    public void shoeToast(String string) {
        showToast(string);
    }

    @Override
    public UserFrom getUserFrom() {
        UserFrom userFrom = (UserFrom) getParam();
        return userFrom;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    public void greetSuccess(String msg) {
        showGreetToast();
    }

    @Override
    public void greetFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.app_great_fail) : msg);
    }

}
