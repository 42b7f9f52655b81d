/*
 * Lets the user edit a nickname through a widget that reads its starting data from getForm and
 * returns the new name through finishResultData. The form arrives as the screen parameter set by
 * the launching activity. The edited name leaves as an activity result, so the launcher has to
 * start this screen for a result. Validation failures come back as toastWarn codes.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.nickname.IUserNickNameWidgetView;
import com.app.userinfowidget.nickname.UserNickNameWidget;

/***
 * 昵称修改
 */
public class UserChangeNicknameActivity extends YFBaseActivity implements
        IUserNickNameWidgetView {

    private UserNickNameWidget iWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.string_user_change_nick_name);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // The widget id comes from the app's own R class, while the strings and drawables here use
        // the imported com.app.login.R.
        iWidget = (UserNickNameWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_user_nickname);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_saving, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void toastWarn(int index) {
        // Index 0 shows the nickname warning; any other value shows the invalid name message.
        if (index == 0)
            showToast(R.string.user_nickname_warn);
        else
            showToast(R.string.regist_name_buhefa);
    }

    @Override
    public CumForm getForm() {
        CumForm form = (CumForm) getParam();
        // When no form was passed the screen is asked to finish, but null is still returned, so
        // the widget receives null.
        if (null == form) {
            finish();
        }
        return form;
    }

    @Override
    public void finishResultData(String nikeName) {
        Intent intent = new Intent();
        // The name is stored under the key "2" with result code 2; UserInfoActivity starts this
        // screen for type code 2 and passes the result to its widget.
        intent.putExtra(String.valueOf(2),
                nikeName);
        this.setResult(2, intent);
        finish();
    }
}
