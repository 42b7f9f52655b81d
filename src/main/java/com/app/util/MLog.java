package com.app.util;

import android.util.Log;

/**
 * Log output, written only while debug is on (RuntimeData.init sets it from AppConfig.debug).
 */
public class MLog {
	public static boolean debug = false;

	private static final String TAG = "MLog";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, "" + msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, "" + msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, "" + msg);
		}
	}
}
