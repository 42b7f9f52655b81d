/*
 * Home screen that hosts a matching widget and a top advert widget, and serves as the matching
 * widget's view callback. The matching widget reports loading, success, failure and network loss
 * back here, and these drive the progress dialog and a network-error view whose button opens
 * network settings. Greeting callbacks show a toast, and a failed greeting puts the hi icon back
 * on the image whose tag matches the user id. When the network comes back, the error view is
 * cleared and the widget refreshes. The title buttons open the shake screen and the widget's
 * notification view.
 */
package com.galbeto.main.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.util.SPManager;
import com.app.yuanfen.IYuanFenWidgetView;
import com.app.yuanfen.YuanfenWidget;
import com.yiyuans.app.yyygweex.R;

/**
 * 缘分界面
 */
public class YuanFenActivity extends YFBaseActivity implements IYuanFenWidgetView {

	private YuanfenWidget yuanfenWidget = null;
	private ADWidget adWidget = null;

	private AnimationDrawable drawable; // 摇一摇　
	private View netErrorView;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The shake animation starts only when the drawable exists and the saved shake_status flag
		// is false.
		if (null != drawable && !SPManager.getInstance().getBoolean("shake_status")) {
			drawable.start();  //开始晃动
		}
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		yuanfenWidget.refresh();
	}

	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		View v = findViewById(R.id.network_error);
		// The widget refreshes only while the error view is showing, so regaining the network
		// while the list is already loaded does not reload it.
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			yuanfenWidget.refresh();
		}
	}

	@Override
	protected BaseWidget onCreateWidget() {
		yuanfenWidget = (YuanfenWidget) findViewById(R.id.widget_yuanfen);
		yuanfenWidget.setWidgetView(this);
		yuanfenWidget.start();


		adWidget = (ADWidget) findViewById(R.id.widget_ad);  //顶部广告窗
		// The ad widget is registered with the base class alongside the returned main widget, then
		// started and asked for the home-position advert.
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.HOME);  //获取广告
		return yuanfenWidget;
	}

	@Override
	public void provinceChanged(String province) {

	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setRightPic(R.drawable.shake_left_onlie, new View.OnClickListener() {   //摇一摇按钮
			@Override
			public void onClick(View v) {
				YuanFenActivity.this.goTo(ShakeActivity.class, null);

			}
		});

		setLeftPic(com.app.login.R.drawable.img_tongzhi, new View.OnClickListener() {   //左边的提醒
			@Override
			public void onClick(View v) {
				yuanfenWidget.showNotify();
			}
		});
	}

	@Override
	public void getDataFail(String msg) {
		hideProgress();
		if (msg.length() == 0) {
			showToast(msg);
		}else {
			showToast(msg);
		}
	}

	@Override
	public void getDataSuccess() {
		hideProgress();
		// netErrorView is set only in netUnable, so it stays null until the first network failure.
		if (netErrorView != null)
			netErrorView.setVisibility(View.GONE);
	}

	@Override
	public void visite(String uid) {
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		// The view is looked up each time the network is lost and kept in the field so that
		// getDataSuccess can hide it.
		netErrorView = findViewById(R.id.network_error);
		netErrorView.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) netErrorView.findViewById(R.id.btn_network_error);
		btnNetError.setVisibility(View.VISIBLE);
		btnNetError.setText(com.app.login.R.string.net_unable_open_netsetting_onpage);

		btnNetError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNetSetting();
				// The button hides itself after opening settings; netisAvailable hides the whole
				// error view once the network returns.
				v.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void greetSuccess(String msg) {
		showGreetToast();
	}

	@Override
	public void greetFirst(String msg) {
		showGreetToast();
	}

	@Override
	public void greetFail(String msg, String uid, ImageView imgView) {
		showToast(TextUtils.isEmpty(msg) ? getResString(com.app.login.R.string.app_great_fail) : msg);
		if (imgView != null) {
			Object objct = imgView.getTag();
			// An untagged image falls back to "-1", so it is reset only if uid is literally "-1";
			// otherwise only the image whose tag equals uid gets the hi icon back.
			String posUUid = "-1";
			if (objct != null) {
				posUUid = objct.toString();
			}
			if (posUUid.equals(uid)) {
				imgView.setImageResource(com.app.login.R.drawable.hi);
			}
		}
	}

	@Override
	public void showSelectProvince() {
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
	protected void onResume() {
		super.onResume();
		showSelectProvince();
	}

	@Override
	public void changeProvinceForActivity(String name) {
	}


	@Override
	public void showNotify() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		yuanfenWidget.onActivityResult_2(requestCode, resultCode, data);
	}

	@Override
	public void requestDataFail(String msg) {
		showToast(msg);
	}
}
