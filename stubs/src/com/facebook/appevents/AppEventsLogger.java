// Stand-in for the Facebook SDK's app-events logger (no Facebook service here): events go nowhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
	}
}
