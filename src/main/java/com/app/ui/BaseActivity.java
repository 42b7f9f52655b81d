/*
 * Serves as the base for the app's activities and fixes the order of creation: it registers the
 * activity with ActivityManager, asks the subclass for its Presenter, forces portrait, loads a
 * layout found by reflection from the class name, then calls addViewAction. Screens pass a
 * serializable Form to each other under the "param" extra through goTo and read it back with
 * getParam. One progress dialog per activity is held in proDialog and dismissed on pause, stop and
 * destroy. The static isBack flag, shared by every instance, tracks whether the app has left the
 * foreground and tells the configured service when that changes.
 */
package com.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.app.activity.persenter.Presenter;
import com.app.model.ActionMessageType;
import com.app.model.ActivityManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.util.MLog;
import com.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 所有Activity 的父类
 * 
 */
public abstract class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";
	
	/**
	 * Filled in by onCreateContent from the PackageManager and used to locate the generated
	 * R$layout class.
	 */
	public static String packageName;// 当前应用的包名

	/**
	 * Shared by all activities; true means the app counts as being in the background, so the next
	 * onResume reports a return to the foreground. It starts true so the first resume reports it.
	 */
	public static boolean isBack = true;

	private String XMLName = null;// 当前布局xml文件的名称

	private Presenter presenter = null;

	private ProgressDialog proDialog = null;

	private IActivityResult activityResult = null;
	
	/**
	 * 获取 Presenter
	 * 
	 * @return
	 */
	protected abstract Presenter getPresenter();

	/**
	 * 这里可能还有一些提前执行的内容
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content view is set, which is why it runs ahead of onCreateContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lowercased fully qualified class name; onCreateContent trims it into the layout resource
		// name.
		XMLName = this.getClass().getName().toLowerCase();
		ActivityManager.getInstance().addActivity(this);
		// Runs before super.onCreate, so the presenter from getPresenter exists before the layout
		// and view actions are set up.
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		// 固定竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 取得xml名称后在运行时解析布局id
		onCreateContent(savedInstanceState);
		onAfterCreate(savedInstanceState);
	}

	/**
	 * 这里获取 Presenter
	 * 
	 * @param savedInstanceState
	 */
	protected void onBeforeCreate(Bundle savedInstanceState) {
		presenter = getPresenter();
	}

	/**
	 * 取完数据后添加任务
	 * 
	 * @param savedInstanceState
	 */
	protected void onAfterCreate(Bundle savedInstanceState) {
		addViewAction();
	}

	/**
	 * 这里添加响应事件
	 */
	protected void addViewAction() {
	}

	/**
	 * Replaces the presenter obtained in onBeforeCreate; the current one receives activity results
	 * and is destroyed with the activity.
	 */
	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 前往下一页面
	 * 
	 * @param next
	 *            下一个 Activity
	 * @param param
	 *            参数
	 */
	public void goTo(Class<? extends Activity> next, Form param) {
		// -1 means no intent flags are set.
		goTo(next, param, -1);
	}

	/**
	 * 获取下个页面的返回结果
	 */
	public void goToForResult(Class<? extends Activity> next, Form param) {
		// Launches with request code 0, so the result arrives in onActivityResult with requestCode
		// 0.
		goTo(next, param, -1, true);
	}

	public void goTo(Class<? extends Activity> next, Form param, int intentFlag) {
		goTo(next, param, intentFlag, false);
	}

	/**
	 * 前往下一页面
	 * 
	 * @param next
	 *            下一个 Activity
	 * @param param
	 *            参数
	 * @param intentFlag
	 *            IntentFlag
	 * @param result
	 *            是否得到一个返回结果
	 */
	public void goTo(Class<? extends Activity> next, Form param,
			int intentFlag, boolean result) {
		Intent intent = new Intent();
		if (param != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
		}
		// Only non-negative flags are applied; -1 is the "none" value used by the shorter
		// overloads.
		if (intentFlag > -1) {
			intent.setFlags(intentFlag);
		}
		intent.setClass(this, next);
		if (result) {
			startActivityForResult(intent, 0);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Same as the four-argument goTo, except that the caller chooses the request code for a result
	 * launch.
	 */
	public void goTo(Class<? extends Activity> next, Form param,
			int intentFlag, boolean result, int req) {
		Intent intent = new Intent();
		if (param != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
		}
		if (intentFlag > -1) {
			intent.setFlags(intentFlag);
		}
		intent.setClass(this, next);
		if (result) {
			startActivityForResult(intent, req);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Returns the Form put under "param" by goTo, or null when the intent has no extras or no such
	 * entry. The cast is unchecked, so asking for the wrong type fails with ClassCastException
	 * where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParam() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		T temp = null;
		if (bundle != null) {
			Serializable obj = bundle.getSerializable("param");
			if (obj != null) {
				temp = (T) obj;
			}
		}
		return temp;
	}

	/**
	 * 创建主视图
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreateContent(Bundle savedInstanceState) {
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			packageName = pi.packageName;
			// Loads the nested layout class of the app's generated R class so the layout id can be
			// read by field name.
			Class<?> c = Class.forName(packageName + ".R$layout");
			// Example: com.app.ui.LoginActivity was lowercased to com.app.ui.loginactivity; the
			// part after the last dot is loginactivity, removing "activity" leaves login, giving
			// activity_login.
			XMLName = "activity_"
					+ XMLName.substring(XMLName.lastIndexOf(".") + 1).replace("activity", "");
			// The field is static, hence the null receiver.
			int mainView = c.getDeclaredField(XMLName).getInt(null);
			this.setContentView(mainView);
		} catch (Exception e) {
			// Any failure, such as no layout with the derived name, is only logged, leaving the
			// activity without a content view.
			MLog.i(TAG, "onCreateContent error : " + e.getMessage());
		}
	}

	/**
	 * 获取字符串
	 * 
	 * @param resId
	 * @return
	 */
	protected String getResString(int resId) {
		return this.getString(resId);
	}

	/**
	 * 显示进度条
	 * 
	 * @param msg
	 * @param resourceId
	 * @param cancel
	 */
	public void showProcess(String msg, int resourceId, boolean cancel) {
		// Skips showing a dialog on an activity that is already finishing, whose window is going
		// away.
		if (!isFinishing()) {
			// Dismisses any earlier dialog first so at most one is held in proDialog.
			hideProgress();
			proDialog = new ProgressDialog(this);
			// -1 keeps the default ProgressDialog layout.
			if (resourceId != -1) {
				proDialog.setContentView(resourceId);
			}
			proDialog.setMessage(msg);
			proDialog.setCancelable(cancel);
			proDialog.show();
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param msgResId
	 */
	protected void showProgress(int msgResId) {
		String str = getResString(msgResId);
		showProgress(str);
	}

	/**
	 * 显示进度条
	 * 
	 * @param msgResId
	 *            提示语ID
	 * @param canCancel
	 *            是否可以取消
	 */
	protected void showProgress(int msgResId, boolean canCancel) {
		String str = getResString(msgResId);
		showProgress(str, canCancel);
	}

	/**
	 * 显示进度条
	 * 
	 * @param msg
	 */
	public void showProgress(String msg) {
		showProcess(msg, -1, false);
	}

	/**
	 * 显示进度条
	 * 
	 * @param msg
	 *            提示语
	 * @param canCancel
	 *            是否可以取消
	 */
	public void showProgress(String msg, boolean canCancel) {
		showProcess(msg, -1, canCancel);
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (proDialog != null && proDialog.isShowing()) {
			try {
				proDialog.dismiss();
				proDialog = null;
			} catch (Exception e) {
				if (MLog.debug) {
					e.printStackTrace();
				}
			}

		}
		// Cleared even when the dialog was not showing or dismiss threw, so the next showProcess
		// starts fresh.
		proDialog = null;
	}

	public void setActivityResult(IActivityResult result) {
		this.activityResult = result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter is told first, then any listener set through setActivityResult; both see
		// every result.
		super.onActivityResult(requestCode, resultCode, data);
		if (presenter != null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
		if (activityResult != null) {
			activityResult.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Toast and progress dialog are cleared whenever the activity leaves the foreground,
		// alongside the analytics pause call.
		cancelToast();
		MobclickAgent.onPause(this);
		hideProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RuntimeData.getInstance().setCurrentActivity(this);
		MobclickAgent.onResume(this);
		RuntimeData.getInstance().getLanguageCode();
		// Only the first resume after the flag was set (app start or return from background)
		// notifies the service, on a separate thread, that the app is in the foreground.
		if (isBack) {
			isBack = false;
			new Thread() {
				@Override
				public void run() {
					sendBackIntentToService(false);
				};
			}.start();
		}
		RuntimeData.getInstance().setTZ(Util.getCurrentTimeZone());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
			presenter = null;
		}
		// Destroy and stop both check whether the whole app has moved to the background.
		checkBack();
		hideProgress();
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkBack();
		hideProgress();
	}

	/**
	 * 检查停止service后台
	 */
	private void checkBack() {
		// Checks only while the app counts as being in the foreground, so the service hears about
		// going to the background once per transition; onResume clears the flag again on return.
		if (!isBack) {
			isBack = Util.isApplicationBroughtToBackground(this);
			if (isBack) {
				sendBackIntentToService(true);
			}
		}
		if (MLog.debug) {
			MLog.i("back", Boolean.toString(isBack));
		}
	}

	/**
	 * 告诉服务是否进入后台了
	 * 
	 * @param isBack
	 */
	public void sendBackIntentToService(boolean isBack) {

		// Does nothing when there is no app config or no service class in it.
		if (RuntimeData.getInstance().getAppConfig() == null
				|| RuntimeData.getInstance().getAppConfig().service == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
		// The "type" extra marks this as a back message, and "back" carries the direction: true
		// for background, false for foreground.
		intent.putExtra("back", isBack);
		intent.putExtra("type", ActionMessageType.MESSAGE_BACK);
		startService(intent);
	}

	protected void showToast(int msgResId) {
		String str = getResString(msgResId);
		showToast(str);
	}

	protected void showToast(String msg) {
		CustomToast.Instance().showToastCenter(this, msg);
	}

	protected void cancelToast() {
		CustomToast.Instance().cancel();
	}

	/**
	 * Hides the progress dialog once a data request has completed.
	 */
	public void requestDataFinish() {
		hideProgress();
	}
}
