/*
 * Hosts the Souyuan widget and registers itself with ActivityManager on creation. It handles
 * network loss by showing an error panel with a button that opens network settings. When the
 * network comes back, the first page is reloaded through the widget's SouyuanPresenter, but only
 * if the error panel was showing. refreshData and onPause are forwarded to the widget, and
 * failures become toasts with fallback texts.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.souyuan.ISouyuanWidgetView;
import com.app.souyuan.SouyuanPresenter;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.yiyuans.app.yyygweex.R;

/**
 * 搜缘Activity
 * 
 */
public class SouyuanActivity extends YFBaseActivity implements ISouyuanWidgetView {
	private SouyuanWidget souyuanWidget = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		View v = this.findViewById(R.id.network_error);
		// Checking visibility makes the reload happen once per shown outage: the panel is hidden
		// here, so a later call skips it.
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			// The widget's presenter is cast to SouyuanPresenter, so a different presenter type
			// would throw.
			SouyuanPresenter souyuan = (SouyuanPresenter) souyuanWidget.getPresenter();
			souyuan.getFirstPage();
		}
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		souyuanWidget.refresh();
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}

	@Override
	protected BaseWidget onCreateWidget() {
		souyuanWidget = (SouyuanWidget) findViewById(R.id.widget_souyuan);
		souyuanWidget.setWidgetView(this);
		souyuanWidget.start();
		return souyuanWidget;
	}

	@Override
	public void getDataFail(String msg) {
		hideProgress();
		// An empty message falls back to the generic app_data_fail text.
		if (msg.length() == 0) {
			showToast(com.app.login.R.string.app_data_fail);
		} else {
			showToast(msg);
		}
	}

	@Override
	public void getDataSuccess() {
		hideProgress();
	}

	@Override
	public void greetSuccess(String msg) {
		showGreetToast();
	}

	@Override
	public void greetFail(String msg) {
		// TextUtils.isEmpty covers both null and empty, so either case shows app_great_fail.
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.app_great_fail) : msg);
	}

	@Override
	public void greetFirst(String msg) {
		showGreetToast();
	}

	@Override
	public void visite(String uid) {
		MLog.i("visite", uid);
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		View v = findViewById(R.id.network_error);
		v.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) v.findViewById(R.id.btn_network_error);
		btnNetError.setVisibility(View.VISIBLE);
		btnNetError.setText(com.app.login.R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openNetSetting();
				// Hides the button itself, not the error panel, so netisAvailable can still find
				// the panel visible and reload.
				v.setVisibility(View.GONE);
			}
		});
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
	protected void onPause() {
		super.onPause();
		souyuanWidget.onPause();
	}

}
