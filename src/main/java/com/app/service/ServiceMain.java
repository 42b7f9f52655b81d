/*
 * Process-wide singleton that listens for push messages and acts on commands passed to
 * onStartCommand through an integer "type" extra. These commands cover foreground and background
 * switches, badge clearing, update checks and downloads. Download listeners hand UI work, such as
 * the update dialog, notification refresh and APK install, to the handler as message codes.
 * init(Context) must run before onStartCommand or any push callback, because ctx, appController
 * and pushPresenter are set only there. onDestroy unregisters the push listener and sends a
 * broadcast scoped to the package.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.presenter.PushPresenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.ActionMessageType;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.SoftVersionP;
import com.app.msg.IMsgListener;
import com.app.msg.MsgPolling;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.widget.DialogBuilder;
import com.app.widget.NotificationsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceMain implements IMsgListener {
	/**
	 * Created on the first Instance() call and reused afterwards.
	 */
	private static ServiceMain _instance = null;
	private Context ctx = null;
	private IAppController appController = null;
	private RequestDataCallback<SoftVersionP> updateCallback;
	/**
	 * Created lazily in messageDown, the first time a started task asks for a notification.
	 */
	private NotificationsManager notification = null;
	private PushPresenter pushPresenter = null;
	/**
	 * Message codes that handleMessage switches on. Each one carries its payload in msg.obj.
	 */
	private final int HANDLER_SHOW_UPDATE_DIALOG = 0;
	private final int HANDLER_NOTIFICATION_UPDATE = 1;
	private final int HANDLER_INSTALL_APK = 2;

	/**
	 * new Handler() binds to the Looper of the thread that first constructs the singleton.
	 * Messages sent from download callbacks are handled on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_SHOW_UPDATE_DIALOG:
				if (msg.obj != null) {
					SoftVersionP version = (SoftVersionP) msg.obj;
					showUpdateDialog(version);
				}
				break;
			case HANDLER_NOTIFICATION_UPDATE:
				if (msg.obj != null) {
					DownloadTask task = (DownloadTask) msg.obj;
					notification.showNotification(task);
				}
				break;
			case HANDLER_INSTALL_APK:
				if (msg.obj != null) {
					DownloadTask task = (DownloadTask) msg.obj;
					// Opens the saved APK, then clears its notification if a manager was ever
					// created.
					Util.openAPK(ctx, task.getDownloadSavePath());
					if (notification != null) {
						notification.removeNotification(task);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	public static ServiceMain Instance() {
		if (_instance == null)
			_instance = new ServiceMain();
		return _instance;
	}

	private ServiceMain() {
		// The push service is started here and again in init once this object is registered as a
		// listener.
		MsgPush.Instance().startMsgService();
	}

	public void init(Context ctx) {
		this.ctx = ctx;
		// The controller is kept across repeated init calls, while the presenter is replaced each
		// time.
		if (appController == null)
			appController = ControllerFactory.getAppController();
		pushPresenter = new PushPresenter();
		if (MLog.debug) {
			MLog.e("service", "start null intent");
		}
		regMsg();
		MsgPush.Instance().startMsgService();

		MLog.e("Service", "init ");
	}

	private void initUpdateCallback() {
		// A fresh callback is built for every update check; messageUpdate assigns it just before
		// calling checkUpdate.
		updateCallback = new RequestDataCallback<SoftVersionP>() {

			@Override
			public void dataCallback(SoftVersionP obj) {
				// Only error-free responses with a non-empty primary download URL continue.
				if (obj != null && obj.getError() == obj.ErrorNone) {
					if (!TextUtils.isEmpty(obj.getSoft())) {
						if (obj.getSofts() == null) {
							List<String> softs = new ArrayList<String>();
							softs.add(obj.getSoft());
							obj.setSofts(softs);
						} else {
							// Puts the primary URL at the head of the list. Example: soft "a" with
							// softs ["b"] becomes ["a","b"]; with no list it becomes ["a"].
							obj.getSofts().add(0, obj.getSoft());
						}

						saveUdateNotifyInfo(obj); // 保存应用内更新安装上报需要的信息
						boolean always = obj.isUpdate_directly();// 如果是服务器要求直接下载 且
																			// 是WIFI环境 就直接下载
						if (Util.isWIFIConnected(ctx) && always) {
							DownloadTask task = new DownloadTask();
							// Example: app name "Foo" and version "2.0" give the task name "Foo
							// 2.0".
							task.setName(new StringBuilder(String.valueOf(Util.getAppName(ctx))).append(" ").append(obj.getVersion()).toString());
							task.setUrls(obj.getSofts());
							DownloadManager.getInstance().addDownloadTask(task, new DownloadListener() {
								@Override
								public void onDownloadStart(DownloadTask task) {

								}

								@Override
								public void onDownloadUpdated(DownloadTask task) {
									if (MLog.debug)
										MLog.i("update", new StringBuilder().append(task.getDownloadFinishedSize()).append(" ").append(task.getDownloadTotalSize()).toString());
								}

								@Override
								public void onDownloadPaused(DownloadTask task) {

								}

								@Override
								public void onDownloadResumed(DownloadTask task) {

								}

								@Override
								public void onDownloadSuccessed(DownloadTask task) {
									// The saved path travels with the version object to the
									// dialog.
									obj.setDownload_path(task.getDownloadSavePath());

									Message msg = handler.obtainMessage();
									msg.what = HANDLER_SHOW_UPDATE_DIALOG;
									msg.obj = obj;
									handler.sendMessage(msg);

									// The listener is removed on success, cancel or failure, but
									// not on pause.
									DownloadManager.getInstance().removeDownloadTaskListener(task);
								}

								@Override
								public void onDownloadCanceled(DownloadTask task) {
									DownloadManager.getInstance().removeDownloadTaskListener(task);
								}

								@Override
								public void onDownloadFailed(DownloadTask task) {
									DownloadManager.getInstance().removeDownloadTaskListener(task);
								}

								public void onDownloadRetry(DownloadTask task) {

									
								};
							});
						} else {
							Message msg = handler.obtainMessage();
							msg.what = HANDLER_SHOW_UPDATE_DIALOG;
							msg.obj = obj;
							handler.sendMessage(msg);
						}
					}
				}
			}
		};
	}

	private void showUpdateDialog(SoftVersionP version) {
		// With no current activity, the dialog is skipped and this version info is not kept.
		if (appController.getCurrentActivity() != null) {
			DialogBuilder.Instance().showNewVersionTipDialog(appController, version);
		}

	}

	public void onStartCommand(Intent intent) {
		if (intent == null) {
			MsgPush.Instance().startMsgService();
		} else {
			// Types not matched below are ignored.
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case ActionMessageType.MESSAGE_START:
				messageStart(intent);
				break;
			case ActionMessageType.MESSAGE_BACK:
				messageBack(intent);
				break;
			case ActionMessageType.MESSAGE_DOWN:
				messageDown(intent);
				break;
			case ActionMessageType.MESSAGE_UPDATE:
				messageUpdate(intent);
				break;
			case ActionMessageType.MESSAGE_CHECK:
				MsgPush.Instance().startMsgService();
				break;
			case ActionMessageType.MESSAGE_EMPTYMSG:
				messageEmpty(intent);
				break;
			default:
				break;
			}
		}

	}

	private void startMsg() {
		// Re-registers as push listener only while the app is in the background.
		boolean back = Util.isBackground(ctx);
		if (MLog.debug)
			MLog.e("service", new StringBuilder("back:").append(back).toString());
		if (back)
			regMsg();
		if (MLog.debug)
			MLog.e("service", new StringBuilder("start").toString());
	}

	public void onDestroy() {
		unRegMsg();
		// The action is the package name plus ".action.refresh"; package "x.y" gives
		// "x.y.action.refresh".
		Intent intent = new Intent(new StringBuilder(ctx.getPackageName()).append(".").append("action.refresh").toString());
		ctx.sendBroadcast(intent);
	}

	private void regMsg() {
		if (MLog.debug)
			MLog.e("Message", new StringBuilder(getClass().getName()).append(" regMsg").toString());
		MsgPush.Instance().regListener(this);
	}

	private void unRegMsg() {
		if (MLog.debug)
			MLog.e("Message", new StringBuilder(getClass().getName()).append(" unRegMsg").toString());
		MsgPush.Instance().unRegListener(this);
	}

	private void messageStart(Intent intent) {
		appController.start(null);
		AppConfig config = RuntimeData.getInstance().getAppConfig();
		// A shortcut is added only when the config has an icon id of 0 or more and a non-empty
		// class name.
		if (config.iconResourceId > -1 && !TextUtils.isEmpty(config.shortcutClassName)) {
			appController.addShortcut(ctx, config.iconResourceId, config.shortcutClassName);
		}
		// The start intent's "back" flag is applied before the payment SDK is initialised.
		messageBack(intent);
		appController.getFunctionRouter().initThirdPaySDK();
	}

	private void messageBack(Intent intent) {
		// A missing "back" extra reads as false, so the app is treated as in the foreground.
		boolean back = intent.getBooleanExtra("back", false);
		if (MLog.debug)
			MLog.e("service", new StringBuilder("back:").append(back).toString());
		if (back) {
			pushPresenter.appBack();
			// Polling is paused only on the background path; appFore does not touch it here.
			MsgPolling.Instance().onPause();
		} else {
			pushPresenter.appFore();
		}
	}

	private void messageEmpty(Intent intent) {
		pushPresenter.setICONBadgeNumber(0);
	}

	private void messageUpdate(Intent intent) {
		initUpdateCallback();
		appController.checkUpdate(updateCallback);
	}

	private void messageDown(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The "down" extra must hold a DownloadTask; any other Serializable makes the cast
			// throw ClassCastException.
			Serializable obj = bundle.getSerializable("down");
			if (obj != null) {
				final DownloadTask dtask = (DownloadTask) obj;
				DownloadManager.getInstance().addDownloadTask(dtask, new DownloadListener() {
					@Override
					public void onDownloadStart(DownloadTask task) {
						// One shared notification manager serves every task that later asks for
						// notifications.
						if (task.isNeedNotify() && notification == null) {
							notification = new NotificationsManager(ctx, 0, -1);
						}
					}

					@Override
					public void onDownloadUpdated(DownloadTask task) {
						if (MLog.debug)
							MLog.i("update", new StringBuilder().append(task.getDownloadFinishedSize()).append(" ").append(task.getDownloadTotalSize()).toString());
						if (task.isNeedNotify()) {
							// Each progress update sends a message so the notification is redrawn
							// on the handler's thread.
							Message msg = new Message();
							msg.what = HANDLER_NOTIFICATION_UPDATE;
							msg.obj = task;
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onDownloadPaused(DownloadTask task) {
					}

					@Override
					public void onDownloadResumed(DownloadTask task) {
					}

					@Override
					public void onDownloadSuccessed(DownloadTask task) {
						MLog.i("update", "download success");
						// Tasks that do not ask for auto-install only log success and drop their
						// listener.
						if (task.isAutoOpenInstall()) {// 是否自动安装
							Message notificationMsg = new Message();
							notificationMsg.what = HANDLER_INSTALL_APK;
							notificationMsg.obj = task;
							handler.sendMessage(notificationMsg);

						}

						DownloadManager.getInstance().removeDownloadTaskListener(task);
					}

					@Override
					public void onDownloadCanceled(DownloadTask task) {
						// A cancelled task loses its notification, while a failed one re-shows it
						// in its final state.
						if (task.isNeedNotify()) {
							notification.removeNotification(task);
						}
						DownloadManager.getInstance().removeDownloadTaskListener(task);
					}

					@Override
					public void onDownloadFailed(DownloadTask task) {
						if (task.isNeedNotify()) {
							notification.showNotification(task);
						}
						DownloadManager.getInstance().removeDownloadTaskListener(task);
					}

					public void onDownloadRetry(DownloadTask task) {

						
					}
				});
			}
		}
	}

	@Override
	public void cid(String cid) {
		// The push client id is handed to the controller for binding.
		appController.bindPushCID(cid);
	}

	@Override
	public void push(MsgP msg) {
		pushPresenter.push(msg);
	}

	public void networkAvailable(boolean bool) {
	}
	
	private void saveUdateNotifyInfo(SoftVersionP obj){
		// Runs after the primary URL has been prepended, so the list is non-empty on that path.
		// The code is saved only when it is positive, while the notify URL is always saved.
		if(obj.getSofts() != null && obj.getSofts().size()>0){
			if(obj.getCode() > 0){
				SPManager.getInstance().putInt("code", obj.getCode());
			}
			SPManager.getInstance().putString("updateNotifyUrl", obj.getInstall_notify_url());
		}
	}
}
