package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.giftwidget.GiftShopWidget;
import com.app.giftwidget.IGiftWidgetView;
import com.app.login.R;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;

public class GiftShopActivity extends YFBaseActivity implements IGiftWidgetView {

    GiftShopWidget widget;
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.title_gifyshop_txt);

        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        widget=(GiftShopWidget)findViewById(com.yiyuans.app.yyygweex.R.id.widget_giftshop);
        widget.setWidgetView(this);
        widget.start();
        return widget;
    }

    @Override
    public UIDForm getParamForm() {
        UIDForm form= (UIDForm)getParam();
        if(form==null){
            finish();
        }
        return form;
    }

    @Override
    public void onFinish() {
        finish();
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
