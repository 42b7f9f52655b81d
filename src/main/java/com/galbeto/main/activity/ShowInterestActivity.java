/*
 * Lets the user pick from an interest list shown by the widget and hands the picks back to the
 * screen that started it. The CumForm passed at launch supplies the data, and the bar title comes
 * from the widget. The confirm button saves through the widget before closing, while finishData
 * returns the chosen strings as a result.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.newinterest.CumForm;
import com.app.newinterest.show.IShowInterestWidgetView;
import com.app.newinterest.show.ShowInterestWidget;
import com.app.ui.BaseWidget;

public class ShowInterestActivity extends YFBaseActivity implements IShowInterestWidgetView {

    private ShowInterestWidget showInterestWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The widget must already be set here, since its setTitle value becomes the bar title.
        setTitle(showInterestWidget.setTitle());
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightText(R.string.dialog_selector_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterestWidget.savaData();
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // Only the lookup is guarded; setWidgetView and start run on every call.
        if (showInterestWidget == null) {
            showInterestWidget = (ShowInterestWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_showinterest);
        }
        showInterestWidget.setWidgetView(this);
        showInterestWidget.start();
        return showInterestWidget;
    }

    @Override
    public CumForm getForm() {
        CumForm form = (CumForm) getParam();
        if (form == null) {
            finish();
        }
        return form;
    }

    @Override
    public void requestDataFail(String msg) {
        showToast(msg);
    }

    @Override
    public void finishData(String[] result) {
        // A result is set only when there is at least one string. For {"a","b"} the intent carries
        // the array under key "4" with result code 4. A null or empty array just closes the screen
        // with no result set.
        if (result != null && result.length > 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra(String.valueOf(4), result);
            ShowInterestActivity.this.setResult(4, mIntent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showInterestWidget.onActivityResult_2(requestCode, resultCode, data);
    }

}
