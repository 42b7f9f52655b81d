/*
 * Reads and writes string, boolean and int settings by key through one instance, which is created
 * on first use. Every call looks the preferences up again from RuntimeData's context, so that
 * context must be set before the first read or write. The put methods use commit, so each value is
 * written to storage before they return.
 */
package com.app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.model.RuntimeData;

/**
 * The app's saved settings (e.g. "surl", the server url), in the application's default
 * SharedPreferences. Missing keys read as "", false and 0.
 */
public class SPManager {
	private static SPManager _instance = null;

	public static SPManager getInstance() {
		if (_instance == null) {
			_instance = new SPManager();
		}
		return _instance;
	}

	/**
	 * The preferences are not cached, so they always come from whatever context RuntimeData holds
	 * at the time.
	 */
	private SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeData.getInstance().getContext());
	}

	public String getString(String key) {
		return sp().getString(key, "");
	}

	public void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return sp().getInt(key, 0);
	}

	public void putInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}
}
