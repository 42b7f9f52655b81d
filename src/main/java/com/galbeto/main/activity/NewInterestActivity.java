/*
 * Shows the interest-tag editing widget and always lets it send its data before the screen closes.
 * Both the title-bar back button and the hardware back key go through PostFinish, which calls
 * SendToInfo before finish. Choosing a tag opens ShowInterestActivity for a result via a CumForm.
 * The result it returns comes back through onActivityResult to the widget.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.model.protocol.ItemoptionB;
import com.app.newinterest.CumForm;
import com.app.newinterest.INewInterestWidgetView;
import com.app.newinterest.NewInterestWidget;
import com.app.ui.BaseWidget;

public class NewInterestActivity extends YFBaseActivity implements INewInterestWidgetView {

    private NewInterestWidget interestWidget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(getString(R.string.string_interest_custom_tag_title));
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostFinish();
            }
        });
    }

    public void PostFinish() {
        interestWidget.SendToInfo();
        finish();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // The null check keeps the widget from being registered and started twice if this is
        // called again.
        if (interestWidget == null) {
            interestWidget = (NewInterestWidget) findViewById(com.yiyuans.app.yyygweex.R.id.widget_newinterest);
            interestWidget.setWidgetView(this);
            interestWidget.start();
        }
        return interestWidget;
    }

    @Override
    public void toMainChar(ItemoptionB itemoptionB, String string, String extra1, String extra2) {
        // Packs the chosen option and the three strings into one CumForm, which
        // ShowInterestActivity reads back through its own getForm.
        CumForm cumForms = new CumForm();
        cumForms.setDataObject(itemoptionB);
        cumForms.setExitedData(string);
        cumForms.setTitle(extra1);
        cumForms.setCustom(extra2);
        goToForResult(ShowInterestActivity.class, cumForms);
    }

    @Override
    public CumForm getForm() {
        CumForm form = (CumForm) getParam();
        // Without a form the activity starts finishing, but null is still returned, so callers
        // must handle it.
        if (form == null) {
            finish();
        }
        return form;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base handling does not also act on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PostFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        interestWidget.onActivityResult_2(requestCode, resultCode, data);
    }
}
