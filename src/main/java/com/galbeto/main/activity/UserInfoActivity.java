/*
 * Edits the user's profile through a widget that opens sub-screens for regions, interests,
 * monologue and nickname. Each sub-screen gets a CumForm or UIDForm as its parameter. Those
 * started for a result report back here, and every result is handed to the widget's
 * onActivityResult_2. Both the back arrow and the save button save first and then close the
 * screen.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.model.protocol.ItemoptionB;
import com.app.model.protocol.UserEditeBackB;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.IUserInfoWidgetView;
import com.app.userinfowidget.UserInfoPresenter;
import com.app.userinfowidget.UserInfoWidget;
import com.yiyuans.app.yyygweex.R;

public class UserInfoActivity extends YFBaseActivity implements
        IUserInfoWidgetView {

    private UserInfoWidget iWidget;


    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (UserInfoWidget) findViewById(R.id.user_info_widget);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(com.app.login.R.string.string_user_set_title_info);

        // The back arrow runs the same save as the title bar button rather than a plain finish.
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        setRightText(getResources().getString(com.app.login.R.string.txt_info_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        showToast(com.app.login.R.string.string_user_net_error, Toast.LENGTH_LONG);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("", false);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void toastPersenter(String message) {
        // The screen is closed first, then the presenter's message is shown as a long toast.
        finish();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void save() {
        // The presenter is reached through the widget and cast, so the widget's presenter must be
        // a UserInfoPresenter; the screen closes as soon as saveUserInfo returns.
        UserInfoPresenter p = (UserInfoPresenter) iWidget.getPresenter();
        p.saveUserInfo();
        finish();
    }

    @Override
    public void toSetRegions(String cityId, int postion) {
        UIDForm Form = new UIDForm();
        // The city id travels in the form's msg field and the position in its position field.
        Form.setMsg(cityId);
        Form.setPosition(postion);
        this.goToForResult(CustomTagActivity.class, Form);
    }

    /***
     * 自定义爱好
     * 
     * @param userEdite
     * @param array
     * @param foods_names_array
     */
    @Override
    public void toNewinterest(UserEditeBackB userEdite, String[] array,
                              String[] foods_names_array) {
        CumForm cumForm = new CumForm();
        cumForm.setDataObject(userEdite);
        cumForm.setDataArray(array);
        cumForm.setNameArray(foods_names_array);
        this.goTo(NewInterestActivity.class, cumForm);
    }

    @Override
    public void toMobologueOrRegionsOrNickName(String excitedData,
                                               int typeCode) {
        CumForm cumForm = new CumForm();
        cumForm.setType(typeCode);
        cumForm.setExitedData(excitedData);
        // Type code 2 opens the nickname editor, which answers with result code 2; every other
        // code opens the monologue editor with the same form.
        if (typeCode == 2) {
            this.goToForResult(UserChangeNicknameActivity.class, cumForm);
        } else {
            this.goToForResult(UserMonologueActivity.class, cumForm);
        }
    }

    @Override
    public UIDForm getForm() {
        // Returns the parameter passed by the launching screen as it is, which may be null.
        UIDForm uiForm = (UIDForm) this.getParam();
        if (null == uiForm) {
            uiForm = null;
        }

        return uiForm;
    }

    @Override
    public void toShowInterest(ItemoptionB itemoption, String form_exites,
                               String title, String custom) {
        CumForm form = new CumForm();
        form.setDataObject(itemoption);
        form.setExitedData(form_exites);
        form.setTitle(title);
        form.setCustom(custom);
        this.goToForResult(ShowInterestActivity.class, form);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling and forwards every request and result code, so the widget
        // alone works out which sub-screen a result came from.
        iWidget.onActivityResult_2(requestCode, resultCode, data);

    }
}
