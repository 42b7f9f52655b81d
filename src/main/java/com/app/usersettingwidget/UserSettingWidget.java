/*
 * Builds the settings page from a layout and sends each row's click to the host view given through
 * setWidgetView. UserSettingPresenter handles logout and the routed pages. Most IUserSettingView
 * calls go straight to the host, but about-us and terms go through the presenter's function
 * router. The presenter is created lazily by getPresenter and read directly in click handling, so
 * getPresenter must have run before any click.
 */
package com.app.usersettingwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;
import com.app.controller.IAppController;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManagerUser;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.util.StringUtils;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.yuanfen.usersettingwidget.R;

public class UserSettingWidget extends BaseWidget implements
		IUserSettingView, OnClickListener {
	/**
	 * Host view set by setWidgetView; every forwarding method dereferences it, so it must be set
	 * before clicks or presenter callbacks arrive.
	 */
	private IUserSettingWidgetView iview;
	private UserSettingPresenter presenter;

	private LinearLayout settingYijianLayout = null;
	private LinearLayout settingAccountLayout = null;
	private LinearLayout settingMessageLayout = null;
	private LinearLayout settingLanguageLayout = null;
	private LinearLayout settingHelpLayout = null;
	private LinearLayout settingAboutLayout = null;

	private LinearLayout setting_layout_terms = null;
	private LinearLayout setting_layout_blacklist = null;
	private LinearLayout setting_layout_googleplay_comment = null;

	private Button btn_logout = null;

	public UserSettingWidget(Context context) {
		super(context);
	}

	public UserSettingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting);
		settingYijianLayout = (LinearLayout) findViewById(R.id.setting_layout_yijian);
		settingAccountLayout = (LinearLayout) findViewById(R.id.setting_layout_account);
		settingHelpLayout = (LinearLayout) findViewById(R.id.setting_layout_help);
		settingAboutLayout = (LinearLayout) findViewById(R.id.setting_layout_about);
		settingMessageLayout = (LinearLayout) findViewById(R.id.setting_layout_messages);
		settingLanguageLayout = (LinearLayout) findViewById(R.id.setting_layout_language);
		setting_layout_terms = (LinearLayout) findViewById(R.id.setting_layout_terms);
		setting_layout_blacklist = (LinearLayout) findViewById(R.id.setting_layout_black);
		setting_layout_googleplay_comment = (LinearLayout) findViewById(R.id.setting_layout_googleplay_comment);

		btn_logout = (Button) findViewById(R.id.setting_button_loginout);
		// The store-review row shows only when the FR value from RuntimeData passes
		// StringUtils.isSupportFR.
		setting_layout_googleplay_comment
				.setVisibility(StringUtils.isSupportFR(RuntimeData.getInstance().getFR()) ? View.VISIBLE
						: View.GONE);
		// A non-null, non-empty third_auth hides the account row; null or empty leaves it visible.
		if (SPManager.getInstance().getString("third_auth") != null
				&& !SPManager.getInstance().getString("third_auth")
						.equals("")) {
			settingAccountLayout.setVisibility(View.GONE);
		}
	}

	protected void onAfterCreate() {

	}

	/**
	 * Every row and the logout button share this widget as listener, and onClick tells them apart
	 * by view id.
	 */
	protected void addViewAction() {
		settingYijianLayout.setOnClickListener(this);
		settingAccountLayout.setOnClickListener(this);
		settingHelpLayout.setOnClickListener(this);
		settingAboutLayout.setOnClickListener(this);
		settingMessageLayout.setOnClickListener(this);
		settingLanguageLayout.setOnClickListener(this);
		setting_layout_terms.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		setting_layout_blacklist.setOnClickListener(this);
		setting_layout_googleplay_comment.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Created once and cached; onClick and the routing methods read the field directly, not
		// through this getter.
		if (presenter == null) {
			presenter = new UserSettingPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// Casts the given view, so an IView that does not implement IUserSettingWidgetView throws
		// ClassCastException.
		this.iview = (IUserSettingWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.setting_layout_yijian)
		{
			toYijian();
		}
		else if(id == R.id.setting_layout_account)
		{
			toAccountSet();
		}
		else if(id == R.id.setting_layout_help)
		{
			toHelpWeb();
		}
		else if(id == R.id.setting_layout_about)
		{
			toAboutUsWeb();
		}
		else if(id == R.id.setting_layout_messages)
		{
			toDisturbingSet();
		}
		else if(id == R.id.setting_layout_terms)
		{
			toTermsWeb();
		}
		else if(id == R.id.setting_button_loginout)
		{
			// Logout starts the server request, then clears local state at once without waiting
			// for the reply. It turns the notify flag off, deletes stored notifications, resets
			// meeting_skip and system_time, saves the greet time into the local user and sets
			// restart_open false.
			presenter.clearLoginData();
            presenter.getAppController().setNewNotify(false);
            DaoManagerUser.Instance().deleteAllNotify();
            SPManager.getInstance().putString("meeting_skip", null);
    		presenter.saveLastGreetTime();
			SPManager.getInstance().putString("system_time","");
            SPManager.getInstance().putBoolean("restart_open",false);
		}
		else if(id == R.id.setting_layout_language)
		{
			iview.toSettingLanguage();
		}
		else if(id == R.id.setting_layout_black)
		{
			iview.toBlackList();
		}
		else if(id == R.id.setting_layout_googleplay_comment)
		{
			// Uses the stored google_url when it is non-empty; otherwise it falls back to this
			// base store address.
			String google_url = "https://play.google.com/store/apps/details?id=";
			String url = SPManager.getInstance().getString("google_url");
			if (!TextUtils.isEmpty(url)) {
				google_url = url;
			}
			// The dialog also receives the current time, formatted by Util.formatSystemTime.
			DialogBuilder.Instance().showEvaluateDialog(getContext(),
					Util.formatSystemTime(System.currentTimeMillis()),
					google_url);
		}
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
	public void toAccountSet() {
		iview.toAccountSet();
	}

	@Override
	public void toHelpWeb() {
		iview.toHelpWeb();
	}

	@Override
	public void toAboutUsWeb() {
		// Unlike most overrides here, opens the page through the presenter's router rather than
		// the host view.
		presenter.getFunctionRouter().aboutUs();
	}

	@Override
	public void toUpdate(IAppController controller, SoftVersionP SoftVersionP) {
		iview.toUpdate(controller, SoftVersionP);
	}

	@Override
	public void toDisturbingSet() {
		iview.toDisturbingSet();
	}

	@Override
	public void startCheckUpdate() {
		iview.startCheckUpdate();
	}

	@Override
	public void toYijian() {
		iview.toYijian();
	}

	@Override
	public void toSettingLanguage() {
		iview.toSettingLanguage();
	}

	@Override
	public void showTost(String str) {
		iview.showTost(str);
	}
	@Override
	public void logoutSuccess() {
		iview.logoutSuccess();
	}

	@Override
	public void toTermsWeb() {
		// Routed through the presenter like toAboutUsWeb.
		presenter.getFunctionRouter().termsWeb();
	}
	@Override
	public void toBlackList() {
		iview.toBlackList();
	}

}
