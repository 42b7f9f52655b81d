/*
 * Central singleton controller that starts the app's network and background work and gives screens
 * shared helpers for broadcasts, navigation, temporary data and service commands. start() fires
 * the update-notify ping, server discovery, activation, an optional update check and location
 * reporting, then launches a background thread that loads the configured IThirdSDK classes and
 * keeps posting location requests to the Handler. Server discovery stores the returned list, pings
 * the entries one after another and, once the list is used up, makes the fastest responder the
 * server URL in RuntimeData. Most shared state lives in RuntimeData, while this object keeps the
 * server list, the fastest server, the temporary data map, the start process and the new-notify
 * flag.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.ActionMessageType;
import com.app.model.ActivityManager;
import com.app.model.AppConfig;
import com.app.model.IThirdSDK;
import com.app.model.LocationEngine;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.ServerB;
import com.app.model.dao.DaoManagerUser;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AppDownP;
import com.app.model.protocol.DomainsP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ServersP;
import com.app.model.protocol.SoftVersionP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppControllerImpl implements IAppController {
	/**
	 * Created on the first getInstance() call and reused for the rest of the process.
	 */
	public static AppControllerImpl _instance = null;

	/**
	 * Created once by initAppStatusCallback() and reused by every appStatus() request. It ignores
	 * the response.
	 */
	private RequestDataCallback<GeneralResultP> appStatusCallback;
	
	private LocationManager location = null;
	
	private LocationEngine locationEngine = null;
	private RequestDataCallback<String[]> locationCallback = null;
	/**
	 * Created on the first setTempData() call, so the readers return null or do nothing until
	 * then.
	 */
	private HashMap<String, Object> tempDataMap = null;

	private StartProcess startProcess = null;

	/**
	 * Filled by the getServers() response. ping() removes one entry per response, so it also
	 * tracks which servers are left to test.
	 */
	private ServersP servers = null;
	/**
	 * Fastest server found by the current ping round. It stays null until at least one ping
	 * returns no error.
	 */
	private ServerB fastServer = null;

	/**
	 * Time the current ping was sent. The ping callback subtracts it from the current time to get
	 * the round trip.
	 */
	private long startTime = 0;

	private boolean newNotify = false;
	
	private boolean isHttps = false;

	private final int MSG_GET_LOCATION = 0;
	private final int MSG_THIRD_SDK_APP_START = 1;

	private List<IThirdSDK> thirdSDKs = null;

	/**
	 * A Handler built with no looper argument belongs to the looper of the thread that creates
	 * this singleton, so its messages run on that thread rather than on the polling thread below.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_GET_LOCATION:
					// Sent every 100 seconds by the loop in start(). The engine reports through
					// locationCallback, which the same thread creates before its first message.
					locationEngine.start(locationCallback);
					break;
				case MSG_THIRD_SDK_APP_START:
					appStart();
					break;
			}
		}
	};

	/**
	 * The check and assignment are not synchronized, so this relies on the first call happening
	 * before any other thread asks for the instance.
	 */
	public static AppControllerImpl getInstance() {
		if (_instance == null) {
			_instance = new AppControllerImpl();
		}
		return _instance;
	}

	private AppControllerImpl() {

	}

	@Override
	public void start(final RequestDataCallback<SoftVersionP> updateCallback) {
		// These calls only start requests or listeners and return at once. Their results arrive
		// later through callbacks.
		updateNotify();

		getServers();

		// With a null callback the activation result is stored but not reported to anyone.
		ACT(null);

		if (updateCallback != null) {
			checkUpdate(updateCallback);
		}

		//上报定位信息
		reportLocation();

		new Thread() {

			@Override
			public void run() {

				Looper.prepare();

				// Every name must be a class with a public no-argument constructor. Classes that
				// do not implement IThirdSDK are dropped without notice.
				String[] sdkNames = RuntimeData.getInstance().getAppConfig().threadSDKNames;
				if (sdkNames != null) {
					for (int i = 0; i < sdkNames.length; i++) {
						try {
							Class t = Class.forName(sdkNames[i]);
							Object obj = t.newInstance();
							if (obj instanceof IThirdSDK) {
								if (thirdSDKs == null) {
									thirdSDKs = new ArrayList<IThirdSDK>();
								}
								thirdSDKs.add(((IThirdSDK) obj));
							}
						} catch (Exception ex) {

						}
					}


					// Sent whenever the name array exists, even if no SDK was created, because
					// appStart() copes with a null list.
					handler.sendEmptyMessage(MSG_THIRD_SDK_APP_START);
				}

				UserControllerImpl.getInstance().loadGreetsToday();

				if (locationEngine == null) {
					locationEngine = new LocationEngine(
							RuntimeData.getInstance().getContext());
				}

				if (locationCallback == null) {
					locationCallback = new RequestDataCallback<String[]>() {

						@Override
						public void dataCallback(String[] obj) {
							if (obj != null) {
								// Index 0 is taken as latitude and index 1 as longitude, so the
								// engine must return at least two entries.
								RuntimeData.getInstance().latitude = obj[0];
								RuntimeData.getInstance().longitude = obj[1];
								RuntimeData.getInstance().setLocation(obj);

							}
						}
					};
				}

				// This loop never ends, so the thread lives as long as the process. It asks for a
				// location once every 100000 ms, which is 100 seconds.
				while (true) {
					Message msg = new Message();
					msg.what = MSG_GET_LOCATION;
					handler.sendMessage(msg);

					try {
						Thread.sleep(100000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void getServers() {
		RequestDataCallback<ServersP> callback = new RequestDataCallback<ServersP>() {

			@Override
			public void dataCallback(int httpStatus, ServersP obj, byte[] body) {
				// An empty or missing list leaves the previous servers and fastServer as they
				// were, and no ping round starts.
				if (obj != null && obj.servers != null && obj.servers.size() > 0) {
					try {
						String str = new String(body, "utf-8");

						// The raw response text is cached under "servers" before anything else
						// changes.
						SPManager.getInstance().putString("servers", str);

						servers = obj;

						// The configured ip is added at the end, so it is tested too and is a
						// candidate for the fastest server.
						servers.servers.add(RuntimeData.getInstance().getAppConfig().ip);
						
						if (RuntimeData.getInstance().getAppConfig().ip.startsWith("https://"))
							isHttps = true;

						ping();

					} catch (Exception ex) {

					}
				}
			}
		};
		String url = RuntimeData.getInstance().getURL("/api/servers");
		HTTPCaller.Instance().get(ServersP.class, "getServers", url, RuntimeData.getInstance().getServerHeader(), callback);
	}

	/**
	 * Runs one ping at a time: each callback calls ping() again, so the requests form a chain that
	 * ends when the list is empty. The list must have been set by getServers() before the first
	 * call.
	 */
	private void ping() {
		RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				String url = "";
				if (servers != null && servers.servers.size() > 0) {
					// The head entry is the one just pinged, because the request below always
					// targets index 0. It is removed whatever the response, so every reply shrinks
					// the list and the chain ends.
					url = servers.servers.remove(0);
				}
				// Only replies with no error count. Example: a reply after 120 ms first sets
				// fastServer to 120. A later reply after 80 ms replaces it, and one after 200 ms
				// does not.
				if (obj != null && obj.getError() == obj.ErrorNone) {
					if (fastServer == null) {
						fastServer = new ServerB();
						fastServer.time = System.currentTimeMillis() - startTime;
						fastServer.url = url;
					} else {
						long time = System.currentTimeMillis() - startTime;
						if (fastServer.time > time) {
							fastServer.time = time;
							fastServer.url = url;
						}
					}
				}

				ping();
			}
		};

		if (servers.servers.size() > 0) {
			startTime = System.currentTimeMillis();
			String url = servers.servers.get(0);
			
			if (!url.startsWith("https://") && !url.startsWith("http://")) {
				if (isHttps) {
					url = "https://" + url;
				} else {
					url = "http://" + url;
				}
				
			}

			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			
			// The cleaned URL is written back so the callback records the full URL as the fastest
			// server.
			servers.servers.set(0, url);

			url += "/api/ping";
			HTTPCaller.Instance().get(GeneralResultP.class, "ping", url, RuntimeData.getInstance().getServerHeader(), callback);
		} else if (fastServer != null) {
			if (!TextUtils.isEmpty(fastServer.url)) {
				RuntimeData.getInstance().setServerUrl(fastServer.url);
			}
		}
	}


	/**
	 * 检查更新
	 */
	@Override
	public void checkUpdate(RequestDataCallback<SoftVersionP> callback)
	{
		Context ctx = RuntimeData.getInstance().getContext();
		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		// The server compares this installed version code with its latest release and answers with
		// a SoftVersionP.
		postParam.add(new NameValuePair("version_code", Util.getVersionCode(ctx) + ""));
		String url = RuntimeData.getInstance().getURL("/api/soft_versions/latest");
		HTTPCaller.Instance().post(SoftVersionP.class, "checkUpdate", url, RuntimeData.getInstance().getServerHeader(), postParam, callback);
	}
	
	private void updateNotify()
	{
		int code = SPManager.getInstance().getInt("code");
		// Sends the stored notify URL only when no version code is stored or the stored one
		// matches the installed version.
		if (code <= 0 || code == Util.getVersionCode(RuntimeData.getInstance().getContext())) {
			String notifyUrl = SPManager.getInstance().getString("updateNotifyUrl");
			if (TextUtils.isEmpty(notifyUrl))
				return;

			HTTPCaller.Instance().get(notifyUrl, RuntimeData.getInstance().getServerHeader(), new HttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] body) {

					// Clearing the stored URL after a successful reply means the notification is
					// sent once. On failure it stays and is retried on the next start.
					SPManager.getInstance().putString("updateNotifyUrl", "");
				}
			});
		}
	}

	/**
	 * 定位上报
	 */
	@Override
	public void reportLocation() {
		if (location == null) {
			location = new LocationManager(RuntimeData.getInstance()
					.getContext());
		}

		location.Start(new RequestDataCallback<List<NameValuePair>>() {

			@Override
			public void dataCallback(List<NameValuePair> data) {
				// Positions are sent only when a user with a session id is logged in. Otherwise
				// each update is dropped.
				if (RuntimeData.getInstance().getSelfData() != null
						&& !TextUtils.isEmpty(RuntimeData.getInstance()
								.getSelfData().getSid())) {

					String url = RuntimeData.getInstance().getURL(
							"/api/users/location");
					HTTPCaller.Instance().post(url,
							RuntimeData.getInstance().getServerHeader(), data,
							new HttpResponseHandler() {

								@Override
								public void onSuccess(int code,
										Header[] headers, byte[] body) {
								}
							});
					
				}
			}
		});

	}

	/**
	 * 激活接口
	 */
	@Override
	public void ACT(final RequestDataCallback<Boolean> actCallback) {
		// Activation runs only while the saved SID is empty. After one success the SID is saved
		// and later starts skip this request.
		if (RuntimeData.getInstance().getConfigData().getSID().length() <= 0)// 第一次登录
		{
			String url = RuntimeData.getInstance().getURL("/api/users/active");

			RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
				public void dataCallback(GeneralResultP obj) {
					if (obj != null
							&& !TextUtils.isEmpty(obj.getSid())) {
						// The SID is written to the config data, saved and then set at runtime, so
						// it survives a restart and is used right away.
						RuntimeData.getInstance().getConfigData()
								.setSID(obj.getSid());
						RuntimeData.getInstance().saveConfigData();
						RuntimeData.getInstance().setSID(obj.getSid());
						if (actCallback != null) {
							actCallback.dataCallback(true);
						}
					} else {
						// A null response or an empty SID both report false.
						if (actCallback != null) {
							actCallback.dataCallback(false);
						}
					}
				}
			};
			HTTPCaller.Instance().get(GeneralResultP.class, "act", url,
					RuntimeData.getInstance().getServerHeader(), callback);
		}
	}

	private void initAppStatusCallback() {
		if (appStatusCallback == null) {
			appStatusCallback = new RequestDataCallback<GeneralResultP>() {

				@Override
				public void dataCallback(GeneralResultP obj) {

				}

			};

		}
	}

	@Override
	public void appStatus(boolean isBack) {
		initAppStatusCallback();
		String url = RuntimeData.getInstance().getURL("/api/users/client_status");
		// The parameter maps true to online=1 and false to online=0.
		if (isBack) {
			url += "?online=1";
		} else {
			url += "?online=0";
		}
		// The status is reported only for a logged-in user with a session id.
		if (RuntimeData.getInstance().getSelfData() != null
				&& !TextUtils.isEmpty(RuntimeData.getInstance().getSelfData()
						.getSid())) {
			HTTPCaller.Instance().get(GeneralResultP.class, "appStauts", url,
					RuntimeData.getInstance().getServerHeader(),
					appStatusCallback);
		}
	}

	@Override
	public void openNetwork() {
		Context ctx = RuntimeData.getInstance().getContext();
		Util.setWIFIEnabled(ctx, true);
		Util.setMobileDataEnabled(ctx, true);
	}

	@Override
	public boolean isNetAvailable() {
		Context ctx = RuntimeData.getInstance().getContext();
		return Util.isNetworkAvailable(ctx);
	}

	@Override
	public boolean isAutoLogin() {
		return RuntimeData.getInstance().getConfigData().isAutoLogin();
	}

	@Override
	public boolean isRememberPassword() {
		return RuntimeData.getInstance().getConfigData().isSavePassword();
	}

	@Override
	public void addShortcut(Context ctx, int iconResId, String className) {

	}

	@Override
	public String getUrl(String url) {
		return RuntimeData.getInstance().getURL(url);
	}

	@Override
	public void startService() {
		Context ctx = RuntimeData.getInstance().getContext();
		// Each of the service commands below targets the service class named in AppConfig and uses
		// the "type" extra to choose the action.
		Intent intent = new Intent(ctx,
				RuntimeData.getInstance().getAppConfig().service);
		intent.putExtra("type", ActionMessageType.MESSAGE_START);
		ctx.startService(intent);
	}

	@Override
	public void downSoft(DownloadTask task) {
		Context ctx = RuntimeData.getInstance().getContext();
		Intent intent = new Intent(ctx,
				RuntimeData.getInstance().getAppConfig().service);
		intent.putExtra("type", ActionMessageType.MESSAGE_DOWN);
		Bundle bundle = new Bundle();
		bundle.putSerializable("down", task);
		intent.putExtras(bundle);
		ctx.startService(intent);
	}

	@Override
	public void startUpdate() {
		Context ctx = RuntimeData.getInstance().getContext();
		Intent intent = new Intent(ctx,
				RuntimeData.getInstance().getAppConfig().service);
		intent.putExtra("type", ActionMessageType.MESSAGE_UPDATE);
		ctx.startService(intent);
	}

	@Override
	public void setCurrentActivity(Activity act) {
		RuntimeData.getInstance().setCurrentActivity(act);
	}

	@Override
	public Activity getCurrentActivity() {
		return RuntimeData.getInstance().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getTempData(String key, boolean isRemove) {
		// Returns null both for a missing key and for a key stored with null.
		if (tempDataMap == null)
			return null;
		Object obj = null;
		if (isRemove) {
			obj = tempDataMap.remove(key);
		} else {
			obj = tempDataMap.get(key);
		}
		if (obj == null)
		{
			return null;
		}else {
			// The cast is unchecked. A value of the wrong type fails with ClassCastException where
			// the caller assigns the result.
			return (T)obj;
		}
	}

	@Override
	public void removeTempData(String key) {
		if(tempDataMap != null){
			tempDataMap.remove(key);
		}
	}

	@Override
	public void clearTempData() {
		if (tempDataMap != null) {
			tempDataMap.clear();
		}
	}

	@Override
	public void setTempData(String key, Object obj) {
		if (tempDataMap == null) {
			tempDataMap = new HashMap<String, Object>();
		}
		tempDataMap.put(key, obj);
	}

	@Override
	public IFunctionRouter getFunctionRouter() {
		return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
	}

	@Override
	public String getUserDetailRefreshAction() {
		return "DETAIL_REFRESH";
	}

	/**
	 * 发送获取用户明细的刷新广播
	 */
	@Override
	public void sendRefreshUserDetailBroadcast() {
		Intent intent = new Intent();
		intent.setAction(getUserDetailRefreshAction());
		sendAppInnerBroadcast(intent);
	}

	/**
	 * 发送站内广播
	 */
	@Override
	public void sendAppInnerBroadcast(Intent intent) {
		// setFlags replaces any flags the caller already put on the intent.
		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		// LocalBroadcastManager delivers only to receivers registered in this process.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeData
				.getInstance().getContext());
		lbm.sendBroadcast(intent);
	}

	@Override
	public String getTabChangeAction() {
		return "TAB_CHANGE";
	}

	@Override
	public void sendTabChangeBroadcast(int tabIndex) {
		Intent intent = new Intent();
		intent.setAction(getTabChangeAction());
		intent.putExtra("tabIndex", tabIndex);
		sendAppInnerBroadcast(intent);
	}

	@Override
	public void sendReadMessageBroadcast(int count) {
		// The local unread count is reduced first, so receivers that read it see the new value.
		readeMessageCount(count);
		Intent intent = new Intent();
		// This reuses the tab-change action, so tab-change receivers must check for the
		// readMessageCount extra.
		intent.setAction(getTabChangeAction());
		intent.putExtra("readMessageCount", count);
		sendAppInnerBroadcast(intent);
	}

	@Override
	public void goTo(Class<? extends Activity> activityToGo,
					 Form params, boolean finishCurrent, int flag,
					 boolean isForResult) {

		Activity currAct = getCurrentActivity();
		// Does nothing if there is no current activity or no target.
		if (currAct == null || activityToGo == null)
			return;

		Intent intent = new Intent();

		if (params != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", params);
			intent.putExtras(bundle);
		}

		// A flag of -1 or less means keep the intent's default flags.
		if (flag > -1) {
			intent.setFlags(flag);
		}

		intent.setClass(currAct, activityToGo);
		// Results always come back with request code 0.
		if (isForResult)
			currAct.startActivityForResult(intent, 0);
		else
			currAct.startActivity(intent);

		// The current activity is finished only after the new one has been started.
		if (finishCurrent) {
			currAct.finish();
		}
	}

	@Override
	public void setStartProcess(StartProcess startProcess) {
		this.startProcess = startProcess;
	}

	@Override
	public StartProcess getStartProcess() {
		return startProcess;
	}

	@Override
	public boolean isNewRegister() {
		boolean res = false;
		if (startProcess != null) {
			// True only when a start process exists and it is a registration flow.
			if (startProcess.getProcessType() == StartProcess.EProcessType.EProcessRegister) {
				res = true;
			}
		}
		return res;
	}

	@Override
	public void bindPushCID(String cid) {
		// Only a cid that differs from the stored one is bound. Sending the same cid again does
		// nothing.
		if (!RuntimeData.getInstance().getCid().equals(cid)) {
			bindCID(cid);
		}
	}

	@Override
	public void bindPushCID() {
		bindCID(RuntimeData.getInstance().getCid());
	}

	@Override
	public boolean isBindPushCID() {
		return !TextUtils.isEmpty(RuntimeData.getInstance().getCid());
	}

	private void bindCID(String cid) {
		// An empty cid is neither stored nor sent to the server.
		if (!TextUtils.isEmpty(cid)) {
			RuntimeData.getInstance().setCid(cid);
		}
		// The cid is stored even when logged out, and bindPushCID() with no argument can send it
		// once a session exists.
		if (!TextUtils.isEmpty(cid)
				&& RuntimeData.getInstance().getSelfData() != null
				&& !TextUtils.isEmpty(RuntimeData.getInstance().getSelfData()
						.getSid())) {
			ControllerFactory.getUserController().bindPushCID(cid,
					new RequestDataCallback<GeneralResultP>() {

						@Override
						public void dataCallback(GeneralResultP obj) {
							if (MLog.debug) {
								MLog.e("bindPush", "finish");
							}
							if (obj != null
									&& obj.getError_code() == obj.ErrorNone) {
								if (MLog.debug) {
									MLog.e("bindPush", "success");
								}
							}
						}
					});
		}
	}

	/**
	 * 获取未读消息数量
	 */
	@Override
	public int getUnReadMessageCount() {
		return DaoManagerUser.Instance().unReadCount;
	}

	/**
	 * 设置服务端返回的未读消息数量
	 */
	@Override
	public void setUnReadMessageCount(int count) {
		RuntimeData.getInstance().setUnReadMessageCount(count);
	}
	
	@Override
	public void readeMessageCount(int count) {
		int t = getUnReadMessageCount();
		// Example: with 5 unread, reading 3 leaves 2. Reading 7 gives 0 instead of a negative
		// number.
		if (t > count) {
			t -= count;
		} else {
			t = 0;
		}
		setUnReadMessageCount(t);
	}
	/**
	 * 获取app的context对象
	 */
	@Override
	public Context getAppContext() {
		return RuntimeData.getInstance().getContext();
	}
	@Override
	public void exit() {
		// The unread count is cleared before activities close. The service is then told the app
		// went to the background before RuntimeData shuts down.
		setUnReadMessageCount(0);
		ActivityManager.getInstance().AppExit(
				RuntimeData.getInstance().getContext());
		sendIntentToService(true);
		RuntimeData.getInstance().exit();
	}

	@Override
	public AppConfig getAppConfig() {
		return RuntimeData.getInstance().getAppConfig();
	}

	@Override
	public String getHeaderAsUrlString() {
		// Builds a query string from the server headers. Example: a header named "X-App-Id" with
		// value "a b" becomes "App_Id=a+b", because the first two characters are cut, dashes
		// become underscores and the value is URL-encoded.
		Header[] header = RuntimeData.getInstance().getServerHeader();
		StringBuffer sb = new StringBuffer();
		if (header != null) {
			for (int i = 0; i < header.length; i++) {
				if (i > 0) {
					sb.append("&");
				}
				sb.append(header[i].getName().substring(2).replace("-", "_"));
				sb.append("=");
				if (!TextUtils.isEmpty(URLEncoder.encode(header[i].getValue()))) {
					sb.append(URLEncoder.encode(header[i].getValue()));
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void sendIntentToService(boolean isBack) {
		Activity act = getCurrentActivity();
		Intent intent = new Intent();
		// No intent is sent while there is no current activity.
		if (act != null) {
			intent.setClass(
					act,
					RuntimeData.getInstance().getAppConfig().service);
			intent.putExtra("back", isBack);
			intent.putExtra("type", ActionMessageType.MESSAGE_BACK);
			act.startService(intent);
		}
	}

	@Override
	public void sendIntentToServiceEmptyMsg(String uid) {
		Activity act = getCurrentActivity();
		Intent intent = new Intent();
		if (act != null) {
			intent.setClass(
					act,
					RuntimeData.getInstance().getAppConfig().service);
			intent.putExtra("uid", uid);
			intent.putExtra("type", ActionMessageType.MESSAGE_EMPTYMSG);
			act.startService(intent);
		}
	}

	@Override
	public void getDomains() {
		String url = RuntimeData.getInstance().getURL("/api/domains");
		RequestDataCallback<DomainsP> callback = new RequestDataCallback<DomainsP>() {

			@Override
			public void dataCallback(DomainsP obj) {

			}
		};
		HTTPCaller.Instance().get(DomainsP.class, "getDomains", url,
				RuntimeData.getInstance().getServerHeader(), callback);
	}

	@Override
	public void getDownInfo(String url) {
		RequestDataCallback<AppDownP> callback = new RequestDataCallback<AppDownP>() {

			@Override
			public void dataCallback(AppDownP obj) {
				// A valid response becomes a DownloadTask that the service downloads through
				// downSoft().
				if (obj != null) {
					DownloadTask task = new DownloadTask();
					task.setUrl(obj.getUrl());
					task.setIconUrl(obj.getIconUrl());
					task.setName(obj.getName());
					downSoft(task);
				}
			}
		};

		HTTPCaller.Instance().get(AppDownP.class, "getDownInfo", url,
				RuntimeData.getInstance().getServerHeader(), callback);
	}

	@Override
	public void sendRefreshUserSimpleBBrodCast() {
		Intent intent = new Intent();
		intent.setAction(getYf_SouyuanRefreshAction());
		sendAppInnerBroadcast(intent);
	}

	@Override
	public String getYf_SouyuanRefreshAction() {
		return "YF_SOUYUAN";
	}

	@Override
	public void sendChatRefesh() {
		Intent intent = new Intent();
		intent.setAction("CHAT_REFRESH");
		sendAppInnerBroadcast(intent);
	}

	@Override
	public boolean hasNewNotify() {
		return newNotify;
	}

	@Override
	public void setNewNotify(boolean newNotify) {
		this.newNotify = newNotify;
	}

	@Override
	public void registerPaySDK(String sdkName) {
		// The SDK list is one comma-separated string. Example: "" plus "x" gives "x", then adding
		// "y" gives "x,y".
		String str = RuntimeData.getInstance().getAppConfig().sdks;
		// Any substring match counts as already registered, so the string is left unchanged.
		if (!str.contains(sdkName)) {
			if (str.length() > 0) {
				str += ",";
			}
			str += sdkName;
			RuntimeData.getInstance().getAppConfig().sdks = str;
		}

	}

	@Override
	public void appStart() {
		// Runs through the Handler after the loading thread has filled the list.
		if (thirdSDKs != null) {
			for (int i = 0; i < thirdSDKs.size(); i++) {
				thirdSDKs.get(i).appStart();
			}
		}
	}

}
