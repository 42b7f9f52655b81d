/*
 * Base activity that keeps a list of widgets and forwards lifecycle calls and key presses to each
 * of them in registration order. A connectivity receiver and a local refresh receiver are
 * registered in onCreate and unregistered in onDestroy; they call the overridable hooks
 * netisAvailable and refreshData. It also runs runtime permission requests with a single pending
 * callback and drives the shared title bar views. The IView callbacks get default handling that
 * hides progress.
 */
package com.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.login.R;
import com.app.ui.BaseActivity;
import com.app.ui.BaseWidget;
import com.app.ui.ICustomDialogClick;
import com.app.ui.IView;
import com.app.util.Util;
import com.app.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏和 Widget 的 Activity 父类：布局加载后创建 Widget，并把生命周期转给它们
 */
public abstract class YFBaseActivity extends BaseActivity implements IView {

	private static final int REQUEST_PERMISSION = 100;

	/**
	 * Filled by onCreateContent and registerWidget, and cleared in onDestroy after each widget's
	 * onDestroy.
	 */
	private List<BaseWidget> widgets = new ArrayList<BaseWidget>();

	/**
	 * Callback of the one permission request in flight; a second request made before the first is
	 * answered replaces it.
	 */
	private PermissionCallback permissionCallback = null;

	/** 网络恢复 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Connectivity broadcasts arrive both when the network is lost and when it returns;
			// only those seen while a network is available reach netisAvailable.
			if (Util.isNetworkAvailable(context)) {
				netisAvailable();
			}
		}
	};

	/** 缘分、搜缘列表刷新 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
		}
	};

	/**
	 * 权限回调
	 */
	public interface PermissionCallback {
		void hasPermission();

		void noPermission();
	}

	/**
	 * 创建 Widget，此时布局已经加载
	 */
	protected abstract BaseWidget onCreateWidget();

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// netReceiver is registered system-wide and refreshReceiver through LocalBroadcastManager,
		// so onDestroy must unregister each through its own manager.
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
				new IntentFilter(ControllerFactory.getAppController().getYf_SouyuanRefreshAction()));
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Whatever onCreateWidget returns is added, and the lifecycle loops call each entry
		// without a null check, so it must not return null.
		registerWidget(onCreateWidget());
	}

	public void registerWidget(BaseWidget widget) {
		widgets.add(widget);
	}

	/**
	 * 按键先交给 Widget，有 Widget 处理了返回 true
	 */
	public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		// Every widget sees the key, even after another has consumed it; the result is true if any
		// widget returned true.
		boolean consumed = false;
		for (BaseWidget widget : widgets) {
			if (widget.onKeyDown(keyCode, event)) {
				consumed = true;
			}
		}
		return consumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity's default key handling, such as back finishing the page, runs only when no
		// widget consumed the key.
		return onKeyDownWidget(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (BaseWidget widget : widgets) {
			widget.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (BaseWidget widget : widgets) {
			widget.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BaseWidget widget : widgets) {
			widget.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BaseWidget widget : widgets) {
			widget.onPause();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		for (BaseWidget widget : widgets) {
			widget.onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Receivers are removed first, so no broadcast reaches a widget that is being destroyed;
		// clearing the list stops any later forwarding.
		unregisterReceiver(netReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		for (BaseWidget widget : widgets) {
			widget.onDestroy();
		}
		widgets.clear();
		super.onDestroy();
	}

	/**
	 * 网络恢复时调用
	 */
	protected void netisAvailable() {
	}

	/**
	 * 收到刷新广播时调用
	 */
	protected void refreshData() {
	}

	/**
	 * 打开网络设置
	 */
	protected void openNetSetting() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * 有权限直接执行 hasPermission，否则先申请，结果回来后再回调
	 * 
	 * @param message 需要说明时提示的内容
	 */
	public void performCodeWithPermission(String message, PermissionCallback callback,
			String... permissions) {
		// Only permissions not yet granted are requested. With none missing, including an empty
		// permissions argument, hasPermission runs at once and nothing is stored.
		List<String> lack = new ArrayList<String>();
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				lack.add(permission);
			}
		}
		if (lack.isEmpty()) {
			callback.hasPermission();
			return;
		}
		permissionCallback = callback;
		for (String permission : lack) {
			// The message toast appears at most once, if any missing permission needs an
			// explanation, and the request still goes ahead.
			if (shouldShowRequestPermissionRationale(permission)) {
				showToast(message);
				break;
			}
		}
		requestPermissions(lack.toArray(new String[lack.size()]), REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Answers to other request codes, or answers with no pending callback, are ignored.
		if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
			return;
		}
		PermissionCallback callback = permissionCallback;
		// The field is cleared before calling out, so the callback may itself start a new
		// permission request.
		permissionCallback = null;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				callback.noPermission();
				return;
			}
		}
		// An empty result array, as when the request is interrupted, counts as denied.
		if (grantResults.length > 0) {
			callback.hasPermission();
		} else {
			callback.noPermission();
		}
	}

	// ---------------------------------------------------------------
	// 标题栏

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The layout must contain txt_top_center, because the view is used without a null check;
		// setting a title also makes the view visible.
		TextView txtTitle = (TextView) findViewById(R.id.txt_top_center);
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * @param bold 是否粗体
	 */
	public void setTitleTextSize(float size, boolean bold) {
		TextView txtTitle = (TextView) findViewById(R.id.txt_top_center);
		txtTitle.setTextSize(size);
		// Bold is faked by the paint, so it works with any typeface.
		txtTitle.getPaint().setFakeBoldText(bold);
	}

	public void setTitleBackgroundResource(int resId) {
		findViewById(R.id.layout_title).setBackgroundResource(resId);
	}

	public void setLeftPic(int resId, View.OnClickListener listener) {
		Button btnLeft = (Button) findViewById(R.id.btn_top_left);
		// The text is cleared so only the image background shows.
		btnLeft.setText("");
		btnLeft.setBackgroundResource(resId);
		btnLeft.setOnClickListener(listener);
		btnLeft.setVisibility(View.VISIBLE);
	}

	public void showLeftBack(View.OnClickListener listener) {
		setLeftPic(R.drawable.back_arrow, listener);
	}

	public void setRightPic(int resId, View.OnClickListener listener) {
		Button btnRight = (Button) findViewById(R.id.btn_top_right);
		btnRight.setText("");
		btnRight.setBackgroundResource(resId);
		btnRight.setOnClickListener(listener);
		btnRight.setVisibility(View.VISIBLE);
	}

	public void showRightRefresh(View.OnClickListener listener) {
		setRightPic(R.drawable.btn_top_refresh, listener);
	}

	public void setRightText(int resId, View.OnClickListener listener) {
		setRightText(getString(resId), listener);
	}

	public void setRightText(String text, View.OnClickListener listener) {
		Button btnRight = (Button) findViewById(R.id.btn_top_right);
		// Unlike setRightPic, this keeps the button's current background.
		btnRight.setText(text);
		btnRight.setOnClickListener(listener);
		btnRight.setVisibility(View.VISIBLE);
	}

	// ---------------------------------------------------------------

	@Override
	public void showToast(String msg) {
		super.showToast(msg);
	}

	protected void showToast(int msgResId, int duration) {
		Toast.makeText(this, msgResId, duration).show();
	}

	/**
	 * 打招呼成功提示
	 */
	public void showGreetToast() {
		showToast(R.string.app_great_success);
	}

	// ---------------------------------------------------------------
	// IView

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFail(String msg) {
		// The message is not shown here; a failure only hides the progress indicator.
		hideProgress();
	}

	/**
	 * 没有网络时提示去打开网络设置
	 */
	@Override
	public void netUnable() {
		hideProgress();
		// The dialog appears only if the network is really down, and only which 0 opens the
		// wireless settings.
		if (!Util.isNetworkAvailable(this)) {
			DialogBuilder.Instance().openNetSettingDialog(R.string.string_user_net_error,
					R.string.net_unable_open_netsetting_onpage, android.R.string.ok,
					android.R.string.cancel, this, new ICustomDialogClick() {
						@Override
						public void onClick(View view, int which) {
							if (which == 0) {
								openNetSetting();
							}
						}
					});
		}
	}

	@Override
	public void netUnablePrompt() {
		hideProgress();
	}
}
