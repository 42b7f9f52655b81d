// Stand-in for the Getui push SDK (no push service here): starting and stopping do nothing, and no push
// ever arrives; the app's own message polling carries on without it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager instance = null;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}
}
