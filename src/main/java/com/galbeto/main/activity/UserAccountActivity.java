/*
 * Shows the account settings widget, with a back arrow that closes the screen and a confirm button
 * in the title bar that asks the widget to update the password. All setup happens inside
 * onCreateWidget after the widget is started, including the title and both buttons. Request
 * callbacks show a saving dialog and toast failures.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.account.IUserSettingAccountWidgetView;
import com.app.usersettingwidget.account.UserSettingAccountWidget;
import com.yiyuans.app.yyygweex.R;

public class UserAccountActivity extends YFBaseActivity implements
        IUserSettingAccountWidgetView {

    private UserSettingAccountWidget iwidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (UserSettingAccountWidget) findViewById(R.id.user_setting_account_widget);
        iwidget.setWidgetView(this);
        iwidget.start();
        setTitle(com.app.login.R.string.string_txt_user_setting_main_account);
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightText(com.app.login.R.string.app_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only delegates to the widget; this activity keeps no password
                // state of its own.
                iwidget.toUpdatePassword();
            }

        });
        return iwidget;
    }

    /***
     * 修改密码
     */
    @Override
    public void toAmendPassword() {

    }

    /***
     * 绑定手机
     */
    @Override
    public void toBindPhone() {
    }

    @Override
    public void onFinish() {
        // Lets the widget close the screen through the view interface.
        finish();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(com.app.login.R.string.string_user_saving, true);
    }
}
