/*
 * Pays by opening a server-supplied payment page in the Alipay app rather than signing locally.
 * pay() keeps the activity and shows an install prompt when Alipay is missing. Otherwise it
 * requests the payment for orderId and payType from the user controller. The response's URL is
 * appended to an alipays scheme link and opened with ACTION_VIEW. A null response hides the
 * progress and broadcasts a reload action instead.
 */
package com.app.alipay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.example.alipay.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 通过支付宝客户端打开服务端返回的支付页面的管理类
 * 唯一的获取类方法 AlipayManagerSign.getInstance()
 */
public class AlipayManagerSign {

    public final static int ALIPAY_INSTALL_SUBMIT = 0;
    public final static int ALIPAY_INSTALL_CANCEL = 1;
    public final static int ALIPAY_ERROR_SIGN = 2;
    public final static int ALIPAY_ERROR_GENERAL = 3;
    public final static int ALIPAY_SUCCESS = 4;

    PayTask payTask = null;
    /**
     * 支付消息状态标识
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * 支付宝SDK 在客户端的 管理IOC
     */
    private static AlipayManagerSign instance = null;

    private AlipayManagerSign() {
    }


    private Alipay pay = null;

    private BaseActivity activity = null;


    /**
     * 获得支付宝SDK封装IOC
     */
    public static synchronized AlipayManagerSign getInstance() {

        if (instance == null) {
            synchronized (AlipayManagerSign.class) {
                instance = new AlipayManagerSign();
            }
        }

        return instance;
    }


    /**
     * 请求订单信息后通过支付宝客户端打开支付页面；未安装支付宝时提示安装
     */
    public boolean pay(BaseActivity activity, final String payType, final String orderId) {

        // A null activity is the only case that returns false; a missing Alipay app still returns
        // true after the toast.
        if (activity == null) {
            if (MLog.debug) {
                Log.e("XX", "activity==null !");
            }
            return false;
        } else {
            this.activity = activity;

            if (!Util.isInstallAliPAy(activity)) {
                Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_LONG).show();
            } else {

                // payType is passed straight through as the channel for the payment lookup.
                ControllerFactory.getUserController().getPayments(orderId, payType, new RequestDataCallback<PaymentsP>() {
                    @Override
                    public void dataCallback(PaymentsP obj) {
                        if (obj == null) {
                            stopProcess();
                            sendLoadAction();
                            if (MLog.debug)
                                Log.d("XX", "obj == null");
                        } else {


                            orderInfosUrl=obj.getUrl();
                            // Builds a deep link that loads the server-supplied page inside the
                            // Alipay app, with the URL concatenated as received.
                            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067" +
                                    "&url=" + orderInfosUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // This activity is the method parameter, captured by the anonymous
                            // callback, not the field.
                            activity.startActivity(intent);

                            if (activity != null) {
                                MobclickAgent.onEvent(activity, "zfb_02");
                            }
                        }
                    }
                });
            }
        }


        return true;
    }


    /**
     * 开启进行支付进度条
     */
    private void startProcess() {
        if (activity != null)
            activity.showProgress(activity.getString(R.string.alipay_process));
    }

    /**
     * 关闭进行支付业务的进度条
     */
    private void stopProcess() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    private HashMap<String, String> map = new HashMap<>();

    private boolean checkInfo() {

        return (pay != null && !TextUtils.isEmpty(pay.getPartner()) && !TextUtils.isEmpty(pay.getSeller()));
    }

    private void sendLoadAction() {
        // Tells in-app receivers of this action to reload; sent when the payment lookup returns
        // nothing.
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        ControllerFactory.getAppController().sendAppInnerBroadcast(intent);
    }

    /**
     * Last URL received from the payment lookup; each non-null response overwrites it.
     */
    private String orderInfosUrl;


    private void showToast(int msgResId) {
        stopProcess();
        Toast.makeText(activity, msgResId, Toast.LENGTH_LONG).show();
    }
}
