/*
 * Runs the user's own profile hub. A widget shows the data and calls back here to open the
 * attention, visitor, follower, feed, gift and profile screens, to take a photo and to share the
 * profile. onCreateContent looks up the title bar header and the notification dot, and
 * addViewAction makes the left title button pass that header to the widget's notification display.
 * The widget switches the dot through notifyTipVis and notifyTipGone, and sharing builds a text
 * message for the system share chooser.
 */
package com.galbeto.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.YFBaseActivity;
import com.app.activity.form.UserFrom;
import com.app.controller.RequestDataCallback;
import com.app.login.R;
import com.app.model.RuntimeData;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userwidget.IUserMainWidgetView;
import com.app.userwidget.UserMainWidget;
import com.app.util.StringUtils;
import com.app.util.Util;

/**
 * 
 * 类   描   述：个人信息/ 我的资料
 */
public class UserMainActivity extends CameraActivity implements
        IUserMainWidgetView {
    private UserMainWidget iWidget = null;
    /**
     * Set in onCreateContent; notifyTipGone and notifyTipVis only change its visibility.
     */
    private View view_notif_tip;
    private RelativeLayout category_header = null;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        category_header = (RelativeLayout) findViewById(R.id.category_header);
        view_notif_tip = findViewById(R.id.view_notif_tip);
        setTitle(R.string.string_user_set_title_main);
    }
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.img_tongzhi, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The widget is given the header view cached in onCreateContent, not the clicked
                // button.
                iWidget.showNotify(category_header);
            }
        });
    }
    /***
     * 启动控件
     */
    protected BaseWidget onCreateWidget() {
        iWidget = (UserMainWidget) findViewById(com.yiyuans.app.yyygweex.R.id.user_widget_view);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }
    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(R.string.string_user_net_error);
    }
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }
    /***
     * 直接拍照
     */
    @Override
    public void takePicture(final RequestDataCallback<String> callback) {
        String message = Util.getAppName(this)
                + getResources().getString(R.string.txt_permissions_cameratips);
        this.performCodeWithPermission(message, new YFBaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                // The third argument is 0 here, where UploadavatarActivity passes 1 to the same
                // call.
                takePicture(callback, CropActivity.class, 0);
            }

            @Override
            public void noPermission() {
                takePicture(callback, CropActivity.class, 0);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    /***
     * 我关注的
     */
    @Override
    public void toMyAttention() {
        this.goTo(UserFavoriteActivity.class, null);
    }
    /***
     * 看过我的
     */
    @Override
    public void toLookedMe(UserFrom userForm) {
        this.goTo(LookedMeActivity.class, userForm);
    }
    /***
     * 关注我的
     */
    @Override
    public void toLikeMe(UserFrom userForm) {
        this.goTo(ConcernedActivity.class, userForm);
    }
    /***
     * 用户资料浏览
     */
    @Override
    public void visite(String uid) {
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        this.goTo(DetailsActivity.class, uf);
    }
    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_get_phone_check_num, true);
    }
    @Override
    public void toMyFeedDetial(UIDForm feedForm) {
        this.goTo(DetailsActivity.class, feedForm);
    }
    /***
     * 我的帖子
     */
    @Override
    public void tomyFeed(UIDForm form) {
        this.goTo(MyFeedActivity.class, form);
    }
    @Override
    public void showNotify(View view) {
    }
    @Override
    public void notifyTipGone() {
        view_notif_tip.setVisibility(View.GONE);
    }
    @Override
    public void notifyTipVis() {
        view_notif_tip.setVisibility(View.VISIBLE);
    }

    /***
     * 获取礼物
     */
    @Override
    public void toMyGift() {
        this.goTo(GiftReceviceActivity.class, null);
        
    }

    @Override
    public void toShareContent(String nickname, String avatar) {
        String share_content = getResources()
                .getString(R.string.usermain_share_content);
        // The avatar path and a fixed share page path carrying a c=dating query are both turned
        // into URLs by RuntimeData.
        String shareUrl1 = RuntimeData.getInstance().getURL(avatar);
        String shareUrl2 = RuntimeData.getInstance().getURL("/m/software/software_share?c=dating");
        // StringUtils.formatString receives the nickname, the avatar URL, the template text and
        // the share link, in that order.
        String content = StringUtils.formatString(nickname, shareUrl1,
                share_content, shareUrl2);
        Intent intent = new Intent();
        // A plain text ACTION_SEND intent inside a chooser lets the user pick any app that accepts
        // shared text; the chooser is titled with usermain_share_title.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResString(R.string.usermain_share_title)));
    }
}
