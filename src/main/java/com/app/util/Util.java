package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Device, network, package and time helpers. Times: "ms" are milliseconds, "sec" server seconds.
 */
public class Util {

	private static final Pattern URL_PATTERN = Pattern.compile("^https?://[\\w.\\-]+(:\\d+)?(/.*)?$");

	public static float dip2px(Context ctx, float dip) {
		return dip * ctx.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context ctx) {
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}

	public static String getAppName(Context ctx) {
		return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The channel named in the manifest's meta-data UMENG_CHANNEL, or null.
	 */
	public static String getChannel(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * No build-time server url: RuntimeData falls back to the saved "surl" or APPConst.IP.
	 */
	public static String getUrl(Context ctx) {
		return null;
	}

	public static boolean isURL(String url) {
		return url != null && URL_PATTERN.matcher(url.trim()).matches();
	}

	public static boolean isInstallAliPAy(Context ctx) {
		try {
			ctx.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void openAPK(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * True when no activity of this app is in the foreground.
	 */
	public static boolean isBackground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.processName.equals(ctx.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * True when the top task's activity belongs to another app.
	 */
	public static boolean isApplicationBroughtToBackground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			return !tasks.get(0).topActivity.getPackageName().equals(ctx.getPackageName());
		}
		return false;
	}

	/**
	 * Kind of the active network for the "net" field: "wifi", "mobile", or "" when offline.
	 */
	public static String getAPNType(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		if (info == null) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWIFIConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static void setWIFIEnabled(Context ctx, boolean enabled) {
		WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			wm.setWifiEnabled(enabled);
		}
	}

	/**
	 * Through the hidden ConnectivityManager.setMobileDataEnabled; nothing where it is not allowed.
	 */
	public static void setMobileDataEnabled(Context ctx, boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
		} catch (Exception e) {
			MLog.e("Util", "setMobileDataEnabled " + e);
		}
	}

	public static String getCurrentTimeZone() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * Whether the time (ms) falls on today's date.
	 */
	public static boolean isToday(long ms) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	public static String formatSystemTime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	/**
	 * Reads a time written by formatSystemTime back into ms.
	 */
	public static long fomratSecond(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
	}

	/**
	 * Whether at least days days lie between then and now (both ms).
	 */
	public static boolean compareTo(long now, long then, int days) {
		return now - then >= days * 24L * 3600 * 1000;
	}

	/**
	 * Remaining time, e.g. 125 s gives "2" + minute + "5" + second.
	 */
	public static String formatTime(int seconds, String secondText, String minuteText) {
		if (seconds >= 60) {
			return seconds / 60 + minuteText + seconds % 60 + secondText;
		}
		return seconds + secondText;
	}

	/**
	 * Bytes per second, e.g. "512B/s", "12.5KB/s", "1.2MB/s".
	 */
	public static String formatSpeed(long speed) {
		if (speed < 1024) {
			return speed + "B/s";
		} else if (speed < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB/s", speed / 1024f);
		}
		return String.format(Locale.US, "%.1fMB/s", speed / 1024f / 1024f);
	}

	/**
	 * Chat time (sec): "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
	 */
	public static String getChatTime(long sec) {
		long ms = sec * 1000;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		String pattern;
		if (isToday(ms)) {
			pattern = "HH:mm";
		} else if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "yyyy-MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
	}

	/**
	 * Time since sec: "just now", "5 min ago", "3 h ago", "2 d ago", then the date "MM-dd".
	 */
	public static String getDiffTime(long sec) {
		long diff = System.currentTimeMillis() / 1000 - sec;
		if (diff < 60) {
			return "just now";
		} else if (diff < 3600) {
			return diff / 60 + " min ago";
		} else if (diff < 24 * 3600) {
			return diff / 3600 + " h ago";
		} else if (diff < 30 * 24 * 3600) {
			return diff / (24 * 3600) + " d ago";
		}
		return new SimpleDateFormat("MM-dd", Locale.US).format(new Date(sec * 1000));
	}

	public static String getDiffTimes(long sec) {
		return getDiffTime(sec);
	}

	/**
	 * As getDiffTime, with the year in the date: "yyyy-MM-dd".
	 */
	public static String getDiffTimesYY(long sec) {
		if (System.currentTimeMillis() / 1000 - sec < 30 * 24 * 3600) {
			return getDiffTime(sec);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(sec * 1000));
	}
}
