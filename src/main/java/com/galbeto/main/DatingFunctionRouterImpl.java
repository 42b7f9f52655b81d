/*
 * Connects the base router's navigation and payment hooks to this app's activities and payment
 * managers; many hooks are left empty. Navigation mostly goes through the inherited goTo, with a
 * form or null. Each payment call casts the current activity to BaseActivity and hands it to the
 * matching manager. needLogin and accountOffline both set the logout flag, store the session id
 * and show a dialog that can't be cancelled. Its button calls login, which opens LoginActivity,
 * zeroes the unread count and finishes all tracked activities.
 */
package com.galbeto.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.alipay.AlipayManager;
import com.app.alipay.AlipayManagerSign;
import com.app.controller.impl.FunctionRouterImpl;
import com.app.googlepay.GooglePayManager;
import com.app.login.R;
import com.app.model.APIDefineConst;
import com.app.model.ActivityManager;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;
import com.app.oceanpay.OceanPayManager;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.wxpay.WXPayManager;
import com.galbeto.main.activity.CenterPhotoActivity;
import com.galbeto.main.activity.ChatActivity;
import com.galbeto.main.activity.ConcernedActivity;
import com.galbeto.main.activity.CustomTagActivity;
import com.galbeto.main.activity.DetailsActivity;
import com.galbeto.main.activity.LoginActivity;
import com.galbeto.main.activity.MainActivity;
import com.galbeto.main.activity.RegisterActivity;
import com.galbeto.main.activity.UploadavatarActivity;
import com.galbeto.main.activity.UserChangeNicknameActivity;
import com.galbeto.main.activity.UserFeedDetailsActivity;
import com.galbeto.main.activity.UserInfoActivity;
import com.galbeto.main.activity.UserMonologueActivity;
import com.galbeto.main.activity.UserSettingActivity;
import com.galbeto.main.activity.WebActivity;

public class DatingFunctionRouterImpl extends FunctionRouterImpl {
    @Override
    public void openFrontCameraPriority() {

    }

    @Override
    public void openBackCamera() {

    }

    @Override
    public void openPhoneAlbum() {

    }

    @Override
    public void openUserAppAlbum() {
        goTo(CenterPhotoActivity.class, null);
    }

    @Override
    public void openUploadAvatar() {
        goTo(UploadavatarActivity.class, null);
    }

    @Override
    public void profileEidt() {
        goTo(UserInfoActivity.class, null);
    }

    @Override
    public void editNickName() {
        goTo(UserChangeNicknameActivity.class, null);
    }

    @Override
    public void mononlgueEdit() {
        goTo(UserMonologueActivity.class, null);
    }

    @Override
    public void greet(String uid) {
    }

    @Override
    public void userDetails(UIDForm form) {
        goTo(DetailsActivity.class, form);
    }

    @Override
    public void chatWith(UIDForm form) {
        goTo(ChatActivity.class, form);
    }


    @Override
    public void checkUpdate() {

    }

    @Override
    public void systemMessage() {

    }

    @Override
    public void message() {
        // Switches tabs by in-app broadcast instead of starting an activity; the tabIndex extra 2
        // is sent with the controller's tab-change action.
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 2);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
    public void openWebView(String url) {
        openWebView(WebActivity.class, url);
    }

    @Override
    public void systemSetting() {
        goTo(UserSettingActivity.class, null);
    }

    @Override
    public void followedMe() {
        goTo(ConcernedActivity.class, null);
    }

    /**
     * Only the presence of the marker anywhere in html is tested; any other content leaves the
     * activity open.
     */
    @Override
    public void webViewContent(String html) {
        // the payment page asks to go back
        if (html.indexOf("yf_payment_go_back") > -1) {
            getAppController().getCurrentActivity().finish();
        }

    }

    @Override
    public void registerNewUser() {
        // Opens registration, resets the unread count, then finishes every activity
        // ActivityManager tracks; the log line records the current time.
        getAppController().goTo(RegisterActivity.class, null, true, -1, false);
        getAppController().setUnReadMessageCount(0);
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis() + "");
    }

    @Override
    public void login() {
        getAppController().goTo(LoginActivity.class, null, true, -1, false);
        getAppController().setUnReadMessageCount(0);
        ActivityManager.getInstance().finishAllActivity();
        MLog.e("Router", System.currentTimeMillis() + "");
    }

    @Override
    public boolean startAlipay(String payType, String orderId) {
        // The cast throws if the current activity isn't a BaseActivity; this holds for every
        // payment method here.
        return AlipayManager.getInstance().pay((BaseActivity) getAppController().getCurrentActivity(), payType, orderId);
    }

    /** The Alipay app pays the order; the payment is asked for by the order's id. */
    @Override
    protected boolean startAlipaySignPay(String payType, String orderId) {
        // The order id is appended directly to API_PAYMENT with no separator, for example id 42
        // and type ocean give API_PAYMENT + "42&payment_type=ocean" before getUrl.
        String url = getUrl(APIDefineConst.API_PAYMENT + orderId + "&payment_type=" + payType);
        return AlipayManagerSign.getInstance().pay((BaseActivity) getAppController().getCurrentActivity(), payType, url);
    }

    @Override
    public boolean startGooglePay(String payType, String url) {
        // A new GooglePayManager is made for each call, while the Alipay and WX managers are
        // singletons.
        GooglePayManager pay = new GooglePayManager();
        return pay.pay((BaseActivity) getAppController().getCurrentActivity(), payType, url);
    }

    @Override
    public boolean startWXPay(String payType, String orderId) {
        return WXPayManager.getInstance().pay((BaseActivity) getAppController().getCurrentActivity(), payType, orderId);
    }

    @Override
    protected boolean startOceanPay(String payType, String url) {
        OceanPayManager pay = new OceanPayManager();
        return pay.pay((BaseActivity) getAppController().getCurrentActivity(), payType, url);
    }

    @Override
    public void initThirdPaySDK() {

    }

    @Override
    public void openAlbumFailReasonPage() {

    }

    @Override
    public void mainActivity() {
        getAppController().goTo(MainActivity.class, null, true, -1, false);
    }

    @Override
    public void deskPush(PushB pushB) {

    }

    @Override
    public void toMyAttention() {

    }


    @Override
    public void needLogin(String sid, String logout_rea) {
        // Handled exactly as an account going offline.
        accountOffline(sid, logout_rea);
    }

    @Override
    public void accountOffline(String sid, String logout_rea) {
        // Marks the logout and stores the session id before the dialog appears, so both happen
        // even when no dialog can be shown.
        SPManager.getInstance().putBoolean("logout", true);
        RuntimeData.getInstance().setSID(sid);

        LogOutDialog(logout_rea);
    }

    public void LogOutDialog(String logout_rea) {
        // With no current activity, no dialog is shown and login is never reached from here.
        if (RuntimeData.getInstance().getCurrentActivity() != null) {
            final Dialog dialog = new Dialog(RuntimeData.getInstance().getCurrentActivity(), R.style.dialog);
            View view = View.inflate(RuntimeData.getInstance().getContext(), R.layout.logout_dialog_tip, null);
            Button btn_ok_logout = (Button) view.findViewById(R.id.btn_comif_logout);
            TextView txt_logout = (TextView) view.findViewById(R.id.txt_logout);
            btn_ok_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    login();
                }
            });
            txt_logout.setText(logout_rea);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.setContentView(view);
            // Not cancellable, so the button that calls login is the only way to close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void accountLock() {

    }

    @Override
    public void deviceLock() {

    }

    @Override
    public void monthlyPage() {
        // For example, sdks "alipay_sdk,google,ocean" gives
        // "/m/products?fee_type=vip&sdks=alipay_sdk,google,ocean", opened in WebActivity.
        String url = "/m/products?fee_type=vip&sdks=" + getAppController().getAppConfig().sdks;
        openWebView(url);
    }

    @Override
    public void rechargePage() {
        String url = "/m/products?fee_type=money&sdks=" + getAppController().getAppConfig().sdks;
        openWebView(url);
    }

    @Override
    public void toDetails(String uid) {
        UIDForm form = new UIDForm();
        form.setUid(uid);
        goTo(DetailsActivity.class, form);
    }

    @Override
    public void toUserFeedDetails(String feed_id) {
        // Starts the feed screen straight from the current activity, with the feed id and position
        // 0.
        Intent intent = new Intent(RuntimeData.getInstance().getCurrentActivity(), UserFeedDetailsActivity.class);
        intent.putExtra("feed_id", feed_id);
        intent.putExtra("position", 0);
        RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
    }


    @Override
    public void toMyGift() {

    }

    @Override
    public void toCustomTag(UIDForm form) {
        goTo(CustomTagActivity.class, form, true);
    }

    @Override
    public void toChatWith(ChatUserB cb) {
        goTo(ChatActivity.class, cb);
    }


}
