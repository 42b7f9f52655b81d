/*
 * Lists the user's favourites through a widget and turns its callbacks into navigation and
 * messages. Visiting a user opens DetailsActivity with a UIDForm holding the uid, and greet
 * results become toasts. The back arrow and title are set in onAfterCreate, and request callbacks
 * show and hide a progress dialog.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.userfavorite.IUserFavoriteWidgetView;
import com.app.userfavorite.UserFavoriteWidget;
import com.yiyuans.app.yyygweex.R;

public class UserFavoriteActivity extends YFBaseActivity implements
        IUserFavoriteWidgetView {

    public UserFavoriteWidget iwidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (UserFavoriteWidget) findViewById(R.id.userfavorite_widget);
        iwidget.setWidgetView(this);
        iwidget.start();
        return iwidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(com.app.login.R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setTitle(com.app.login.R.string.usermain_mylike_txt);

    }

    /***
     * 进入用户详情
     */
    @Override
    public void visite(String uid) {
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        goTo(DetailsActivity.class, uf);
    }

    @Override
    public void greetSuccess(String message) {
        // The success message is ignored; the base class greet toast is shown instead.
        showGreetToast();
    }

    @Override
    public void greetFial(String message) {
        // A null or empty message falls back to the generic greet failure text, so the toast never
        // shows a blank string.
        message = TextUtils.isEmpty(message) ? getResString(com.app.login.R.string.app_great_fail) : message;
        showToast(message);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(com.app.login.R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        // Only the base handling runs here; no toast is shown for the failure.
        super.requestDataFail(message);
    }
}
