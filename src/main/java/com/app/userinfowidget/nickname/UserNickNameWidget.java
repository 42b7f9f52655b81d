/*
 * A nickname editor that sits between a host view and UserNickNamePresenter. It loads the layout,
 * prefills the text box with the form's existing data, and on a button press sends the box's text
 * to the presenter for checking. Warnings, the accepted nickname, finishing and the network and
 * request-state callbacks are all forwarded to the host given to setWidgetView. That host must be
 * set before onCreateContent runs, because that step reads the host's form.
 */
package com.app.userinfowidget.nickname;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.newinterest.CumForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.yuanfen.userinfowidget.R;

public class UserNickNameWidget extends BaseWidget implements
        IUserNickNameView,
        View.OnClickListener,
        TextWatcher {

    /**
     * Host view; each forwarding method below calls it without a null check.
     */
    private IUserNickNameWidgetView iview;
    private UserNickNamePresenter presenter;
    // 用户昵称
    private String str_nickname;
    private Button btn_user_center_info_nickname;
    private EditText edittxt_user_info_new_nickname;

    public UserNickNameWidget(Context context) {
        super(context);
    }

    public UserNickNameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNickNameWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void netUnable() {
        this.iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        this.iview.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String error) {
        this.iview.requestDataFail(error);
    }

    @Override
    public void requestDataFinish() {
        this.iview.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        this.iview.startRequestData();
    }

    @Override
    protected void onCreateContent() {

        this.loadLayout(R.layout.user_center_info_nickname);
        edittxt_user_info_new_nickname = (EditText) this.findViewById(R.id.edittxt_user_info_new_nickname);
        btn_user_center_info_nickname = (Button) this.findViewById(R.id.btn_user_center_info_nickname);
        // Read here and shown later, when onAfterCreate copies it into the edit box.
        str_nickname = getForm().getExitedData();
    }
    @Override
    protected void onAfterCreate() {
        // 显示当前用户昵称

        edittxt_user_info_new_nickname.setText(str_nickname != null ? str_nickname : null);

    }

    @Override
    protected void addViewAction() {
        btn_user_center_info_nickname.setOnClickListener(this);

    }


    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            // The presenter exists only after this first call; onClick and skip use the field
            // directly.
            presenter = new UserNickNamePresenter(this);
        }
        return presenter;
    }

    @Override
    public void setWidgetView(IView iview) {
        this.iview = (IUserNickNameWidgetView) iview;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_user_center_info_nickname) {
            // The raw text is sent untrimmed; the presenter trims it only to measure length, so an
            // accepted name keeps its spaces.
            presenter.changeNickName(edittxt_user_info_new_nickname.getText().toString());

        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void finish() {
        iview.finish();
    }

    @Override
    public void finishResultData(String countryName) {
        // Receives the nickname the presenter accepted and passes it to the host unchanged.
        iview.finishResultData(countryName);
    }

    @Override
    public CumForm getForm() {
        return iview.getForm();
    }

    @Override
    public void showToast(String msg) {
    }

    public void skip() {
        // Lets the host bypass the step; the presenter closes the view or moves the start process
        // on.
        presenter.skip();
    }

    @Override
    public void toastWarn(int type) {
        iview.toastWarn(type);
    }


}
