/*
 * Shows one post's details through a widget that reads its target from getForm and calls back here
 * to open a user profile, the photo viewer, the like list or the report screen. The post id and
 * list position arrive as intent extras. onFinish sends the position back to the caller. Key
 * presses are forwarded to the widget before normal handling.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userfeedsdetailes.widget.IUserFeedsDetaileWidgetView;
import com.app.userfeedsdetailes.widget.UserFeedsDetaileWidget;
import com.yiyuans.app.yyygweex.R;

/**
 * 用户帖子详情
 */
public class UserFeedDetailsActivity extends YFBaseActivity implements
        IUserFeedsDetaileWidgetView {

    private UserFeedsDetaileWidget detaileWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        detaileWidget = (UserFeedsDetaileWidget) findViewById(R.id.userfeeddetails);
        detaileWidget.setWidgetView(this);
        detaileWidget.start();
        return detaileWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(com.app.login.R.string.txt_feedsdetailes_title);
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(com.app.login.R.string.string_user_net_error);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public UIDForm getForm() {
        // Builds a new form on each call from the launching intent's extras, which must be
        // present; the post id goes into the uid field.
        UIDForm form = new UIDForm();
        Bundle bundle = this.getIntent().getExtras();
        form.setUid(bundle.getString("feed_id"));
        // A missing position reads as 0, the default of Bundle.getInt.
        form.setPosition(bundle.getInt("position"));
        return form;
    }

    /***
     * 去用户详情
     * 
     */
    @Override
    public void toUsersDetailes(String uid) {
        UIDForm form = new UIDForm();
        form.setUid(uid);
        goTo(DetailsActivity.class, form);
    }

    /***
     * 进入查看照片
     * 
     */
    @Override
    public void checkPhoto(PhotoForm form) {
        goTo(PhotoActivity.class, form);
    }

    @Override
    public void toastMsg(String msg) {
        showToast(msg);
    }

    /**
     * 去到点赞列表
     */
    @Override
    public void toLikeList(String feed_id) {
        UIDForm form = new UIDForm();
        form.setUid(feed_id);
        this.goTo(FeedsLikeListActivity.class, form);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The widget sees every key first but cannot consume it, since its return value is ignored
        // and super always runs.
        detaileWidget.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // Result code 0 is the value of Activity.RESULT_CANCELED; the position travels under the
        // same "position" key it arrived with.
        this.setResult(0, intent);
        this.finish();
    }

    @Override
    public Activity getActivity() {
        // Gives the widget this screen as a plain Activity.
        return this;
    }

    @Override
    public void toReport(UIDForm uid) {
        this.goTo(UserReportActivity.class, uid);
    }

}
