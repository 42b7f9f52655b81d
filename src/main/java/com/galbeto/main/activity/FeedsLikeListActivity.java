/*
 * Lists the users who liked a feed through LikeListWidget. The feed id arrives as a UIDForm launch
 * parameter and reaches the widget through getForm. The activity brackets requests with a progress
 * dialog, shows a toast when the network is lost and opens a user's details screen when the widget
 * asks.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.feedslikelist.widget.ILikeListWidgetView;
import com.app.feedslikelist.widget.LikeListWidget;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.yiyuans.app.yyygweex.R;

public class FeedsLikeListActivity extends YFBaseActivity implements ILikeListWidgetView {
    
    private LikeListWidget listWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        listWidget = (LikeListWidget) findViewById(R.id.likelistwidget);
        listWidget.setWidgetView(this);
        listWidget.start();
        return listWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(com.app.login.R.string.txt_likelist_title);
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // Closed again in requestDataFinish once the request ends.
        showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        // The base handling runs first, then a network-error toast is added.
        showToast(com.app.login.R.string.string_user_net_error);
    }
    
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public UIDForm getForm() {
        UIDForm form = (UIDForm) getParam();
        return form;
    }

    @Override
    public void toUsersDetails(String id) {
        // The user id is wrapped in a new UIDForm, which DetailsActivity reads back as its launch
        // parameter.
        UIDForm form = new UIDForm();
        form.setUid(id);
        goTo(DetailsActivity.class, form);
    }

    @Override
    public void toastMsg(String msg) {
        showToast(msg);
    }

}
