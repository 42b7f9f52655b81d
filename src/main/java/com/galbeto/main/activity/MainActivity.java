package com.galbeto.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.activity.iview.IMessageView;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.impl.ADControllerImpl;
import com.app.model.ActivityManager;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.msg.IChatListener;
import com.app.msg.MsgPush;
import com.app.ui.CustomToast;
import com.app.util.MLog;
import com.example.oceanpay.R;

public class MainActivity extends TabActivity implements IMessageView, IChatListener {
    private TabHost tabHost = null;
    private TabWidget tabWidget = null;
    private View yuanfenView = null;
    private View souyuanView = null;
    private View sixinView = null;
    private View feedsView = null;
    private View woView = null;
    private TabHost.OnTabChangeListener tabOnChangeListener;
    private ImageView imgCursor;
    private float endCursorX = 0;
    private float startCursorX = 0;
    private float offset = 0;
    private float tabSubW = 0;
    private float cursorW = 0;
    private TextView txtBadge = null;

    private IAppController appController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        appController = ControllerFactory.getAppController();
        onAfterCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * 初始化其他View事件等
     *
     * @param bundle
     */
    protected void onAfterCreate(Bundle bundle) {
        yuanfenView = LayoutInflater.from(this).inflate(com.yiyuans.app.yyygweex.R.layout.tab_yuanfen, null);
        ((ImageView) yuanfenView.findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon)).setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_zuijinzaixian_on);

        feedsView = LayoutInflater.from(this).inflate(com.yiyuans.app.yyygweex.R.layout.tab_yuanfen, null);
        ((ImageView) feedsView.findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon)).setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_feeds_on);

        sixinView = LayoutInflater.from(this).inflate(com.yiyuans.app.yyygweex.R.layout.tab_yuanfen_badge, null);
        ((ImageView) sixinView.findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon)).setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_sixin_on);
        txtBadge = (TextView) sixinView.findViewById(com.yiyuans.app.yyygweex.R.id.txt_msgCount);

        souyuanView = LayoutInflater.from(this).inflate(com.yiyuans.app.yyygweex.R.layout.tab_yuanfen, null);
        ((ImageView) souyuanView.findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon)).setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_seach_on);

        woView = LayoutInflater.from(this).inflate(com.yiyuans.app.yyygweex.R.layout.tab_yuanfen, null);
        ((ImageView) woView.findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon)).setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_me_on);

        // 获取TabHost
        tabHost = this.getTabHost();

        tabHost.addTab(tabHost.newTabSpec("0").setIndicator(yuanfenView).setContent(new Intent(this, YuanFenActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(feedsView).setContent(new Intent(this, UsersFeedsActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(sixinView).setContent(new Intent(this, MessageActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator(souyuanView).setContent(new Intent(this, SouyuanActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator(woView).setContent(new Intent(this, UserMainActivity.class)));

        tabWidget = tabHost.getTabWidget();

        addViewAction();
        setCurrTab(0);
        // 启动更新
        appController.startUpdate();
        ADControllerImpl.getInstance().loadADFromServer();

        tabReceiver = new TabeChangeReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(appController.getTabChangeAction());
        lbm.registerReceiver(tabReceiver, filter);
    }

    private TabeChangeReceiver tabReceiver = null;

    protected void onDestroy() {
        super.onDestroy();
        if (tabReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
    }


    protected void onPause() {
        super.onPause();
        MsgPush.Instance().unRegListener(this);
    }

    protected void onResume() {
        super.onResume();
        setUnReadMessageBadge();
        MsgPush.Instance().regListener(this);
    }


    protected void addViewAction() {
        tabOnChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabName) {
                if (tabName.equals("0")) {
                    setCurrTabIcon(0, false);
                    setUnReadMessageBadge();
                } else if (tabName.equals("1")) {
                    setCurrTabIcon(1, false);
                    setUnReadMessageBadge();
                } else if (tabName.equals("2")) {
                    setCurrTabIcon(2, false);
                    setUnReadMessageBadge();
                } else if (tabName.equals("3")) {
                    setCurrTabIcon(3, false);
                } else if (tabName.equals("4")) {
                    appController.sendRefreshUserDetailBroadcast();

                    setCurrTabIcon(4, false);
                    setUnReadMessageBadge();
                }
            }
        };
        tabHost.setOnTabChangedListener(tabOnChangeListener);
    }

    /**
     * 设置当前tab头部图标
     *
     * @param index
     * @param sendPressed
     */
    private void setCurrTabIcon(int index, boolean sendPressed) {
        onCursorAnimationStart(index);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            if (i == index) {
                setTabIcon(i, true);
            } else {
                setTabIcon(i, false);
            }
        }
    }

    private void setCurrTab(int tabIndex) {
        tabHost.setCurrentTab(tabIndex);
        setCurrTabIcon(tabIndex, true);
    }

    private void clearMsgBadge() {
        txtBadge.setText("");
        txtBadge.setVisibility(View.GONE);
    }

    /**
     * 设置图标
     */
    @SuppressLint("ResourceAsColor")
    private void setTabIcon(int index, boolean isFocus) {
        ImageView imageView;
        //首先得到ImageView对象
        imageView = (ImageView) tabHost.getTabWidget().getChildAt(index).findViewById(com.yiyuans.app.yyygweex.R.id.img_tabIcon);
        switch (index) {
            case 0:
                if (isFocus) {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_zuijinzaixian_ok);
                } else {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_zuijinzaixian_on);
                }
                break;
            case 1:
                if (isFocus) {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_feeds_ok);
                } else {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_feeds_on);
                }
                break;
            case 2:
                if (isFocus) {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_sixin_ok);
                } else {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_sixin_on);
                }
                break;
            case 3:
                if (isFocus) {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_seach_ok);
                } else {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_seach_on);
                }
                break;
            case 4:
                if (isFocus) {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_me_ok);
                } else {
                    imageView.setImageResource(com.yiyuans.app.yyygweex.R.drawable.home_me_on);
                }
                break;
        }
    }

    private void onCursorAnimationStart(int index) {
        try {
            if (tabWidget != null) {
                endCursorX = offset + index * tabSubW;
            }

            TranslateAnimation animation = new TranslateAnimation(startCursorX, endCursorX, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            startCursorX = endCursorX;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToast(String msg) {
        CustomToast.Instance().showToastCustom(MainActivity.this, msg, com.app.login.R.layout.toast_msg, com.app.login.R.id.txt_toast_message);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Activity act = appController.getCurrentActivity();
            if (act instanceof YFBaseActivity) {
                YFBaseActivity yact = (YFBaseActivity) act;
                if (!yact.onKeyDownWidget(event.getKeyCode(), event)) {
                    exit();
                }
            } else {
                exit();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    private long waitTime = 2000;
    private long touchTime = 0;

    private void exit() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            CustomToast.Instance().showToastBottom(MainActivity.this, com.app.login.R.string.app_exit);
            touchTime = currentTime;
        } else {
            appController.exit();
        }
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String message) {
        if (TextUtils.isEmpty(message))
            CustomToast.Instance().showToastBottom(MainActivity.this, com.app.login.R.string.error_request_fail);
        else
            CustomToast.Instance().showToastBottom(MainActivity.this, message);
    }

    @Override
    public void showRollTip(NotifiesItemB notify) {
    }

    @Override
    public void showPayFiald(NotifiesItemB notify) {
        appController.setTempData("payfaild", notify);
        startActivity(new Intent(this, DialogActivity.class));
    }

    private class TabeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(appController.getTabChangeAction())) {
                int tabIndex = intent.getIntExtra("tabIndex", -1);
                if (tabIndex > -1)
                    setCurrTab(tabIndex);
                else {
                    int readCount = intent.getIntExtra("readMessageCount", -1);
                    if (readCount > -1) {
                        setUnReadMessageBadge();
                    }
                }
            }
        }

    }


    private void setUnReadMessageBadge() {
        int count = appController.getUnReadMessageCount();
        if (count > 99)
            count = 99;
        if (count > 9) {
            txtBadge.setText(Integer.toString(count));
            txtBadge.setBackgroundResource(com.yiyuans.app.yyygweex.R.drawable.msg_badge_bg_large);
            txtBadge.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            txtBadge.setText(Integer.toString(count));
            txtBadge.setBackgroundResource(com.yiyuans.app.yyygweex.R.drawable.msg_badge_bg);
            txtBadge.setVisibility(View.VISIBLE);
        } else {
            clearMsgBadge();
        }
    }

    @Override
    public void chat(MChatB push) {
        MLog.i("mainactivity收到消息");
        if (!push.accepted) {
            appController.sendReadMessageBroadcast(0);
        }
    }

    @Override
    public void user(ChatUserB user) {
    }


}
