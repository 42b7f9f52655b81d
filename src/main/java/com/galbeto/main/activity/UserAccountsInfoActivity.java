/*
 * Hosts the account overview widget: onCreateWidget binds and starts it, addViewAction adds the
 * title and a back arrow, and the widget reports back through onFinish, toWithDrawals and the
 * request callbacks. Withdrawal is the only forward navigation, and the widget's form goes
 * unchanged to UserWithdrawalsActivity as that screen's parameter.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UserWithdrawalsForm;
import com.app.ui.BaseWidget;
import com.app.useraccountsinfowidget.IUserAccountsInfoWidgetView;
import com.app.useraccountsinfowidget.UserAccountsInfoWidget;
import com.yiyuans.app.yyygweex.R;

/***
 * 账户总览
 */
public class UserAccountsInfoActivity extends YFBaseActivity implements
        IUserAccountsInfoWidgetView {

    private UserAccountsInfoWidget infoWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        infoWidget = (UserAccountsInfoWidget) findViewById(R.id.useraccountinfowidget);
        infoWidget.setWidgetView(this);
        infoWidget.start();
        return infoWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(com.app.login.R.string.txt_myshouyi_useraccount);
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void toWithDrawals(UserWithdrawalsForm withdrawalsForm) {
        // goTo carries the form as the next screen's parameter, which that screen can read back
        // with getParam, as UserChangeNicknameActivity does with its own form.
        this.goTo(UserWithdrawalsActivity.class, withdrawalsForm);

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
}
