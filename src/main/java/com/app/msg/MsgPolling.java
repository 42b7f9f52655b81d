/*
 * Polls the server for notification groups on a background thread and hands the parsed result to
 * EventBus subscribers. Each cycle the thread sleeps 10 seconds, asks the handler to issue the
 * HTTP request, then sleeps 22 more seconds, so one request goes out about every 32 seconds.
 * onPause and onResume gate the loop through the thread object's monitor. The stop calls end the
 * loop by clearing isRunning and interrupting the thread. The response callback moves each group's
 * expiry from server time to device time before posting.
 */
package com.app.msg;

import android.os.Handler;
import android.os.Message;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.protocol.NotifiesP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class MsgPolling extends MsgBase {
	private static MsgPolling _instance = null;
	private Thread threadNotify = null;
	private boolean isRunning = false;
	private boolean isPause = false;
	private Handler handler = null;
	private Gson gson = null;
	private final int HANDLER_REQUEST_NOTIFY = 0x0;

	private MsgPolling() {

		// A Handler built with no Looper argument binds to the calling thread's Looper, so the
		// first Instance() call must run on a thread that has one; the HTTP request is started on
		// that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == HANDLER_REQUEST_NOTIFY) {
					getNotifies();
				}
			}
		};
		gson = new Gson();
	}

	public static MsgPolling Instance() {
		if (_instance == null) {
			_instance = new MsgPolling();
		}
		return _instance;
	}

	@Override
	public void startMsgService() {
		startPolling();
	}

	@Override
	public void stopMsgService() {
		// Interrupting breaks any sleep or wait with InterruptedException, which run's catch
		// absorbs, so the thread exits.
		if (threadNotify != null && threadNotify.isAlive()) {
			isRunning = false;
			threadNotify.interrupt();
		}
	}

	public void onPause() {
		if (threadNotify != null && threadNotify.isAlive()) {
			// Locks the thread object, the same monitor the run loop waits on.
			synchronized (threadNotify) {
				isPause = true;
			}
		}
	}

	public void onResume() {
		if (threadNotify != null && threadNotify.isAlive() && isPause) {
			synchronized (threadNotify) {
				isPause = false;
				threadNotify.notify();
			}
		}
	}

	public void startPolling() {
		if (threadNotify == null || !threadNotify.isAlive()) {
			threadNotify = new Thread() {
				public void run() {
					super.run();
					try {
						while (isRunning) {
							MLog.d("notifies", "getNotifyes");
							synchronized (threadNotify) {
								// isPause is checked only at the top of a cycle, so a pause set
								// during the sleeps takes effect after that cycle's request has
								// been posted.
								while (isPause) {
									threadNotify.wait();
								}
							}

							Thread.sleep(10000);
							handler.sendEmptyMessage(HANDLER_REQUEST_NOTIFY);
							Thread.sleep(22000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
			// Set before start so the new thread enters its loop.
			isRunning = true;
			threadNotify.start();
		}
	}

	/**
	 * Also clears isPause, so a thread started later by startPolling does not block at once.
	 */
	public void stopOldMessage() {
		isRunning = false;
		isPause = false;
		if (threadNotify != null && threadNotify.isAlive()) {
			threadNotify.interrupt();
		}
	}

	private void getNotifies() {
		String url = RuntimeData.getInstance().getURL("/api/notifies");
		HTTPCaller.Instance().get(url, RuntimeData.getInstance().getServerHeader(), callback);
	}

	private HttpResponseHandler callback = new HttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				String json = new String(responseBody, "utf-8");
				if (MLog.debug) {
					MLog.i("Http", "notify " + statusCode + " " + json);
				}
				NotifiesP notify = gson.fromJson(json, NotifiesP.class);
				if (notify != null && notify.getMessage_groups() != null) {
					long serverTime = 0;
					if (headers != null && headers.length > 0) {
						for (int i = 0; i < headers.length; i++) {
							String name = headers[i].getName().trim().toLowerCase();
							// The header name is trimmed and lower-cased, so any letter case
							// matches; a value that is not a number throws, and the whole response
							// is dropped.
							if (name.equals("x-now-at")) {
								String value = headers[i].getValue();
								serverTime = Long.parseLong(value.trim());
								break;
							}
						}
					}

					if (serverTime > 0) {
						// The header is treated as seconds. Example: server time 1000 and device
						// time 990 give a diff of 10, so an expire_at of 1100 becomes 1090 on the
						// device clock.
						long diff = serverTime - System.currentTimeMillis() / 1000;
						for (int i = 0; i < notify.getMessage_groups().size(); i++) {
							NotifiesItemB nb = notify.getMessage_groups().get(i);
							nb.setExpire_at(nb.getExpire_at() - diff);
						}
					}
					// 交给 MessagePresenter
					EventBus.getDefault().post(notify);
				}
			} catch (Exception e) {
				if (MLog.debug) {
					e.printStackTrace();
				}
			}
		}
	};
}
