package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.giftreceive.GiftReceiveWidget;
import com.app.giftreceive.IGiftReceiveWidgetView;
import com.app.login.R;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;

public class GiftReceviceActivity extends YFBaseActivity implements IGiftReceiveWidgetView {

    GiftReceiveWidget widget;
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.usermain_mygift_txt);

        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        widget=(GiftReceiveWidget)findViewById(com.yiyuans.app.yyygweex.R.id.widget_giftreceive);
        widget.setWidgetView(this);
        widget.start();
        return widget;
    }

    @Override
    public void goGiftShop(String uid) {
        UIDForm f=new UIDForm();
        f.setUid(uid);
        goTo(GiftShopActivity.class,f);
    }

    @Override
    public void toUserAccountInfo() {
        goTo(UserAccountsInfoActivity.class,null);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();

        showProgress(R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }
}
