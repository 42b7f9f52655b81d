/*
 * Posts and tracks two kinds of status-bar notifications: push messages and per-task download
 * progress. Push ids count up from PUSH_ID and wrap once maxShowCount is reached. A push passes
 * through showNotify, then the public updatePushNotify, which picks the avatar (a configured
 * resource, a loaded bitmap or the app icon), then the private updatePushNotify, which sets text,
 * sound, vibration and a broadcast intent and posts it. Download notifications are cached by task
 * flag and refreshed by updateNotification on each showNotification call. The last MsgP given to
 * showPushNotification stays in form and is attached to the intent of every later push.
 */
package com.app.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.MsgP;
import com.app.util.MLog;
import com.app.util.Util;
import com.yuanfen.base.R;

import java.util.HashMap;
import java.util.Iterator;

public class NotificationsManager {

	/**
	 * Download notifications keyed by DownloadTask flag, created lazily by initMap.
	 */
	private HashMap<Integer, Notification> notifications = null;
	/**
	 * Push notifications keyed by the id from getPushId, which also creates this map;
	 * removeNotification() empties it.
	 */
	private HashMap<Integer, Notification> pushNotifications = null;
	/**
	 * Base of the push id range, kept apart from download flags.
	 */
	public final int PUSH_ID = 10000;
	private SysConfigB sysConfig = null;
	private Context mContext = null;
	private int maxShowCount = 0;
	private int notificationIcon = -1;
	/**
	 * Avatar drawable from app config; any value above -1 replaces image loading for every push.
	 */
	private int notificationImg = -1;
	private NotificationManager nm = null;
	/**
	 * Last id handed out, so the first push gets PUSH_ID + 1.
	 */
	private int currPushID = PUSH_ID;
	private Vibrator vibrator = null;
	/**
	 * Wait 100 ms, then vibrate 300 ms; vibrate is called with repeat index -1, so the pattern
	 * plays once.
	 */
	long[] vibratorPattern = { 100, 300 };
	/**
	 * Never cleared here, so pushes shown later through showNotify carry it too.
	 */
	private MsgP form = null;

	public NotificationsManager(Context context, int maxCount, int icon) {
		mContext = context.getApplicationContext();
		nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		sysConfig = RuntimeData.getInstance().getConfigData();
		maxShowCount = maxCount;
		notificationIcon = icon;
		notificationImg = ControllerFactory.getAppController().getAppConfig().notificationImg;
		// If the vibrator lookup throws, vibrator stays null and pushes fall back to
		// DEFAULT_VIBRATE.
		try {
			vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
			vibrator = null;
		}
	}


	private int getPushId() {
		if (pushNotifications == null) {
			pushNotifications = new HashMap<Integer, Notification>();
		}

		// 超过最大显示数量后从头循环使用ID
		if (maxShowCount > 0 && currPushID >= (maxShowCount + PUSH_ID)) {
			currPushID = PUSH_ID;
		}

		currPushID++;
		MLog.e("push", "id"+currPushID);
		return currPushID;
	}


	public void showPushNotification(MsgP notify) {
		// Nothing is shown when message tips are off in config or notify is null; sound and
		// vibrate come from the same config.
		if (!RuntimeData.getInstance().getConfigData().isMsg_tips() || notify == null) {
			return;
		}
		form = notify;
		// The body serves as both description and ticker.
		showNotify(notify.title, notify.body, notify.body, notify.icon_url, RuntimeData.getInstance().getConfigData().isSound(), RuntimeData.getInstance().getConfigData().isVibrate(), false);
	}


	public void showNotify(final String title, final String desc, final String ticker, String imgUrl, final boolean sound,
			final boolean vibrate, final boolean light) {
		// initMap only prepares the download map; pushNotifications is created inside getPushId,
		// which must run before the get below.
		initMap();

		final int id = getPushId();
		// A cached entry exists only after the ids have wrapped; it is then reused and
		// overwritten.
		Notification notification = pushNotifications.get(id);
		if (notification == null) {
			notification = new Notification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = notificationIcon;
			notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.push_notify);
			pushNotifications.put(id, notification);
		}

		// The map entry is stored before posting, so removeNotification() cancels this id even if
		// it is never posted.
		updatePushNotify(title, desc, ticker, imgUrl, id, notification, sound, vibrate, light);
	}






	public void updatePushNotify(final String title, final String desc, final String ticker, String imgUrl,
            final int id, final Notification notification, final boolean sound, final boolean vibrate, final boolean light) {


		// A configured avatar resource skips URL loading entirely.
		if (notificationImg > -1) {
			notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, notificationImg);
			updatePushNotify(title, desc, ticker, id, notification, sound, vibrate, light);
			return;
		}

		if (!TextUtils.isEmpty(imgUrl)) {// 加载网络图片
			try {
				imgUrl = RuntimeData.getInstance().getURL(imgUrl);
				// Posting waits for this callback.
				ControllerFactory.getImageController().loadBitmap(imgUrl, new RequestDataCallback<Bitmap>() {  
					@Override
					public void dataCallback(Bitmap obj) {
						if (obj == null) {
							// A null bitmap falls back to the app icon.
							notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, ControllerFactory.getAppController().getAppConfig().iconResourceId);
						} else {
							notification.contentView.setImageViewBitmap(R.id.img_push_notify_avatar, obj);
						}
						updatePushNotify(title, desc, ticker, id, notification, sound, vibrate, light);
					}
				});
			} catch (Exception e) {
				// If resolving or loading the URL throws, the app icon is used and the
				// notification is posted at once.
				if (MLog.debug) {
					e.printStackTrace();
				}
				notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, ControllerFactory.getAppController().getAppConfig().iconResourceId);
				updatePushNotify(title, desc, ticker, id, notification, sound, vibrate, light);
			}
		} else {
			notification.contentView.setImageViewResource(R.id.img_push_notify_avatar, ControllerFactory.getAppController().getAppConfig().iconResourceId);
			updatePushNotify(title, desc, ticker, id, notification, sound, vibrate, light);
		}
    }




	private void updatePushNotify(final String title, final String desc, final String ticker, final int id, final Notification notification,
			final boolean sound, final boolean vibrate, final boolean light) {

		// An empty title or description means nothing is posted, although the id was already used
		// and the entry cached.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
			return;
		}

		// Title and description are parsed as HTML, so markup in the message renders as styled
		// text.
		Spanned spdTitle = Html.fromHtml(title);
		Spanned spdDesc = Html.fromHtml(desc);
		notification.contentView.setTextViewText(R.id.txt_push_notify_title, spdTitle);
		notification.contentView.setTextViewText(R.id.txt_push_notify_desc, spdDesc);

		if (!TextUtils.isEmpty(ticker)) {
			notification.tickerText = ticker;
		}

		// Sound needs both the caller's flag and the config captured in the constructor.
		if (sound && sysConfig.isSound()) {
			notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notify_sound);
		}
		if (vibrate && sysConfig.isVibrate()) {

			// Without a Vibrator the system default vibration is requested; with one, the device
			// vibrates right away using the pattern.
			if (vibrator == null) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			} else {
				vibrator.vibrate(vibratorPattern, -1);
			}
		}
		if (light) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
		}

		notification.when = System.currentTimeMillis();
		// Broadcast action is the package name followed by ".action.notification".
		Intent resultIntent = new Intent(new StringBuilder(String.valueOf(mContext.getPackageName())).append(".").append("action.notification").toString());
		if (form != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", form);
			resultIntent.putExtras(bundle);
		}

		// Using the id as request code gives each push its own PendingIntent; FLAG_UPDATE_CURRENT
		// replaces the extras when an id is reused.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;

		// Failures from posting are swallowed and printed only in debug builds.
		try {
			MLog.e("push", "id==="+id);
			nm.notify(id, notification);
		} catch (Exception e) {
			if (MLog.debug) {
				e.printStackTrace();
			}
		}
	}

	public void removeNotification() {
		if (pushNotifications == null) {
			return;
		}

		// Cancels every cached push id, then forgets them; download notifications are left alone.
		Iterator<Integer> iterator = pushNotifications.keySet().iterator();
		while (iterator.hasNext()) {
			nm.cancel(iterator.next());
		}
		pushNotifications.clear();
	}

	private void initMap() {
		if (notifications == null) {
			notifications = new HashMap<Integer, Notification>();
		}
	}

	public void showNotification(DownloadTask task) {

		initMap();

		// The first call for a flag builds the notification; later calls only refresh its
		// contents.
		Notification notification = notifications.get(task.getFlag());
		if (notification == null) {
			notification = new Notification();
			// An icon id of -1 means the system download icon is used.
			if (task.getIconResourceId() == -1) {
				notification.icon = android.R.drawable.stat_sys_download;
			} else {
				notification.icon = task.getIconResourceId();
			}
			final RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_down);
			if (task.getIconResourceId() == -1) {
				remoteView.setImageViewResource(R.id.img_icon, android.R.drawable.stat_sys_download);
			} else {
				remoteView.setImageViewResource(R.id.img_icon, task.getIconResourceId());
			}
			if (!TextUtils.isEmpty(task.getIconUrl())) {
				// The bitmap is applied to the shared RemoteViews, so it shows when
				// updateNotification next posts it.
				ControllerFactory.getImageController().loadBitmap(task.getIconUrl(), new RequestDataCallback<Bitmap>() {  
					@Override
					public void dataCallback(Bitmap obj) {
						remoteView.setImageViewBitmap(R.id.img_icon, obj);
					}
				});
			}
			String title = mContext.getString(R.string.notify_down) + task.getName();
			remoteView.setTextViewText(R.id.txt_download_name, title);
			notification.contentView = remoteView;
			notification.tickerText = title;
			Intent intent = new Intent();   
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			intent.setAction(Intent.ACTION_VIEW);   
			// Tapping opens the saved file with ACTION_VIEW as an APK install.
			intent.setDataAndType(Uri.parse("file://" + task.getDownloadSavePath()), "application/vnd.android.package-archive");   
			// The task flag as request code keeps each download's intent separate.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, task.getFlag(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			notifications.put(task.getFlag(), notification);
		}
		updateNotification(task, notification);
	}


	private void updateNotification(DownloadTask task, Notification notification) {
		if (notification.contentView != null) {

			// 32：下载失败
			if (task.getStatus() == 32) {
				// On failure the title turns red and time and speed are cleared; the progress bar
				// keeps its last value.
				String title = mContext.getString(R.string.notify_down_fail) + task.getName();
				notification.contentView.setTextViewText(R.id.txt_download_name, title);
				notification.contentView.setTextColor(R.id.txt_download_name, Color.RED);
				notification.contentView.setTextViewText(R.id.txt_update_notification_remaining_time, "");
				notification.contentView.setTextViewText(R.id.txt_update_notification_speed, "");

			} else {

				// 16：下载完成
				if (task.getStatus() == 16) {
					String title = mContext.getString(R.string.notify_down_success) + task.getName();
					notification.contentView.setTextViewText(R.id.txt_download_name, title);
					notification.contentView.setTextViewText(R.id.txt_update_notification_remaining_time, mContext.getString(R.string.notify_down_install));
					notification.contentView.setTextViewText(R.id.txt_update_notification_speed, "");
				} else {
					String text = "";
					if (task.getDownloadSpeed() > 0) {
						// Remaining time is the bytes left divided by speed, e.g. (10,000,000 −
						// 4,000,000) / 500,000 = 12, formatted with the second and minute labels.
						int time = (int) ((task.getDownloadTotalSize() - task.getDownloadFinishedSize()) / task.getDownloadSpeed());
						text = Util.formatTime(time, mContext.getString(R.string.notify_time_second), mContext.getString(R.string.notify_time_minute));
						String secondText = mContext.getString(R.string.notify_time_second);
						MLog.i("dsfsd", secondText+"");
						notification.contentView.setTextViewText(R.id.txt_update_notification_remaining_time, text);
						text = Util.formatSpeed(task.getDownloadSpeed());
						notification.contentView.setTextViewText(R.id.txt_update_notification_speed, text);
					}
				}
				// Percent done, e.g. 2,500 of 10,000 gives 25.
				int v = (int) (task.getDownloadFinishedSize() * 100 / task.getDownloadTotalSize());
				notification.contentView.setProgressBar(R.id.pgb_update_notification, 100, v, false);
			}
			// Reposted under the same flag, so it updates in place for every status.
			nm.notify(task.getFlag(), notification);
		}
	}

	public void removeNotification(DownloadTask task) {
		// Dropping the cached entry makes the next showNotification for this flag build a fresh
		// notification.
		nm.cancel(task.getFlag());
		if (notifications != null) {
			notifications.remove(task.getFlag());
		}
	}

}
