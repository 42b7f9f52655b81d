package com.app.model;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, so that all can be finished at once (logout, language change, exit).
 */
public class ActivityManager {
	private static ActivityManager _instance = null;

	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (_instance == null) {
			_instance = new ActivityManager();
		}
		return _instance;
	}

	private ActivityManager() {
	}

	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * Leaves the app by finishing every activity; the process itself stays.
	 */
	public void AppExit(Context ctx) {
		finishAllActivity();
	}
}
