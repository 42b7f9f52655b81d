/*
 * Holds the password-change form and validates it before handing it to
 * UserSettingAccountPresenter, whose results come back through the host view given by
 * setWidgetView. The presenter is created lazily by getPresenter and filled with the local user in
 * onAfterCreate. As a TextWatcher it can strip a trailing character that is not a lowercase ASCII
 * letter or digit.
 */
package com.app.usersettingwidget.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.yuanfen.usersettingwidget.R;

public class UserSettingAccountWidget extends BaseWidget implements
		IUserSettingAccountView, OnClickListener ,TextWatcher{

	private IUserSettingAccountWidgetView iview;
	private UserSettingAccountPresenter presenter;

	/**
	 * Old, new and confirmation password fields, in that order.
	 */
	private EditText usercenter_settingaccount_yuanpw = null;
	private EditText usercenter_settingaccount_xinpw = null;
	private EditText usercenter_settingaccount_confirm = null;

	public UserSettingAccountWidget(Context context) {
		super(context);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserSettingAccountPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Reads the presenter field directly, so getPresenter must have created it first.
		presenter.fillWithLocalUserData();
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_account);
		usercenter_settingaccount_yuanpw = (EditText) findViewById(R.id.usercenter_settingaccount_yuanpw); 
		usercenter_settingaccount_xinpw = (EditText) findViewById(R.id.usercenter_settingaccount_xinpw);
		usercenter_settingaccount_confirm = (EditText) findViewById(R.id.usercenter_settingaccount_confirm);
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: old empty, new
	 * empty, new length outside 4 to 32 after trimming, confirmation empty, confirmation unlike
	 * new. For example, a new password of "abc" has length 3 and gets the length tip.
	 */
	public void toUpdatePassword() {
		if (usercenter_settingaccount_yuanpw.getText().toString().trim()
				.equals("")) {
			iview.showToast(getResources().getString(R.string.toast_user_account_oldpass_null));
		} else if (usercenter_settingaccount_xinpw.getText().toString().trim()
				.equals("")) {
			iview.showToast(getResources().getString(R.string.toast_user_account_newpass_null));
		} else if (usercenter_settingaccount_xinpw.getText().toString().trim().length() < 4 || usercenter_settingaccount_xinpw.getText().toString().trim().length() > 32 ) {
			iview.showToast(getResources().getString(R.string.txt_password_tip));
		}else if (usercenter_settingaccount_confirm.getText().toString()
				.trim().equals("")) {
			iview.showToast(getResources().getString(R.string.toast_user_account_confirm_null));
		} else if (!usercenter_settingaccount_confirm.getText().toString()
				.trim()
				.equals(usercenter_settingaccount_xinpw.getText().toString()
						.trim())) {
			iview.showToast(getResources().getString(R.string.toast_user_account_tip_no));
		}  else {
			// Comparisons use trimmed text, but the untrimmed old and new values are what is sent.
			presenter.amendPassword(usercenter_settingaccount_yuanpw.getText()
					.toString(), usercenter_settingaccount_xinpw.getText()
					.toString());
		}
	}

	@Override
	public void setWidgetView(IView iview) {
		// Casts to IUserSettingAccountWidgetView, so any other IView throws ClassCastException.
		this.iview = (IUserSettingAccountWidgetView) iview;
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void showToast(String str) {
		iview.showToast(str);
	}

	@Override
	public void showChangeError() {
		showToast("旧密码输入错误");
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the last character is tested, so input is filtered one key at a time. Typing "ab#"
		// drops the "#" and leaves "ab", and an uppercase "A" is dropped too. Deleting edits the
		// Editable, which calls the watcher again on the shorter text.
		if (s.length() > 0) {
            String oldcs = s.toString();
            oldcs.toLowerCase();
            if (!check(oldcs.charAt(s.length()-1))) {
                s.delete(s.length() - 1, s.length());
            }
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
     * 增加检测"0-9 a-z"的方法
     * */
    private boolean check(char c) {
        // '/' and ':' bound the digits '0' to '9' (48 to 57), and '`' and '{' bound 'a' to 'z' (97
        // to 122), both exclusive.
        return ((c > '/' && c < ':') || (c > '`' && c < '{'));
    }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void toBindPhone() {
		iview.toBindPhone();
	}

	@Override
	public void toAmendPassword() {
		
	}

	@Override
	public void onFinish() {
		iview.onFinish();
	}
}
