/*
 * Shows a dialog over a blurred background, with its text taken from the app controller's
 * temporary data under the key payfaild. Any empty field keeps the layout's default text, and if
 * no item is stored, all defaults stay. Both buttons close the dialog, and the OK button also
 * opens the item's URL in a web view through the function router. The back key is swallowed, so
 * back does not close the dialog.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.TouchAnimation;
import com.yiyuans.app.yyygweex.R;

/**
 * 显示临时数据 payfaild 中的提示，点确定后打开其中的链接
 */
public class DialogActivity extends Activity implements  View.OnClickListener {

    private TextView  title,des,cancel,ok;

    private IAppController  appController;

    private NotifiesItemB itemB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(R.layout.activity_payfaild);

        buildWindow();

        title= (TextView) findViewById(R.id.tv_payfaild_title);
        des= (TextView) findViewById(R.id.tv_payfaild_des);

        cancel = (TextView) findViewById(com.app.login.R.id.btn_pay_cancel);
        ok = (TextView) findViewById(com.app.login.R.id.btn_pay_ok);

        TouchAnimation.addTouchDrak(cancel);
        TouchAnimation.addTouchDrak(ok);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        appController = ControllerFactory.getAppController();

        // Read once in onCreate; onClick uses the same item for the OK link.
        itemB = (NotifiesItemB) appController.getTempData("payfaild", true);

        if (itemB != null) {

            if (!TextUtils.isEmpty(itemB.getTitle())) {

                title.setText(itemB.getTitle());

            }

            if (!TextUtils.isEmpty(itemB.getDesc())) {

                des.setText(itemB.getDesc());

            }

            if (!TextUtils.isEmpty(itemB.getCancel())) {

                cancel.setText(itemB.getCancel());

            }

            if (!TextUtils.isEmpty(itemB.getOk())) {

                ok.setText(itemB.getOk());

            }

        }


    }

    private void buildWindow() {

        WindowManager windowManager = getWindowManager();

        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The window is sized to 80% of the display width, for example 864 px on a 1080 px wide
        // display; the height is not changed here.
        params.width= (int) (display.getWidth() * 0.8);

        getWindow().setAttributes(params);

    }


    @Override
    public void onClick(View v) {
        // finish only marks the activity to close, so the switch still runs and the OK branch can
        // open the web view.
        finish();
        switch (v.getId()) {
            case com.app.login.R.id.btn_pay_ok:

                // itemB is null when no temp data was stored; in that case OK just closes the
                // dialog.
                if (itemB != null) {
                    appController.getFunctionRouter().openWebView(itemB.getUrl());
                }
            break;
        }
    }


     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         
         // Only the down action of the back key is consumed; every other key and action goes to
         // the base class.
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
                 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                     return true;
                }
            }
             
            return super.onKeyDown(keyCode, event);

     }

 }
