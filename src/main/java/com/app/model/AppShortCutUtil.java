package com.app.model;

import android.content.Context;
import android.content.Intent;

/**
 * Number badge on the launcher icon, through the launchers' BADGE_COUNT_UPDATE broadcast.
 */
public class AppShortCutUtil {

	public void showShortcutNumber(Context ctx, Class<?> launcherClass, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", ctx.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClass.getName());
		ctx.sendBroadcast(intent);
	}
}
