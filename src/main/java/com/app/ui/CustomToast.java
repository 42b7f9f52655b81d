/*
 * Keeps at most one of its toasts on screen. Every show method builds a Toast and passes it to
 * show, which cancels the one still held before storing and showing the new one. Instance creates
 * the single shared object on first call.
 */
package com.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局只保留一个 Toast，新的显示前先取消旧的
 */
public class CustomToast {

	private static CustomToast instance = null;

	private Toast toast = null;

	public static CustomToast Instance() {
		if (instance == null) {
			instance = new CustomToast();
		}
		return instance;
	}

	public void showToastCenter(Context ctx, String msg) {
		Toast t = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		show(t);
	}

	public void showToastBottom(Context ctx, int resId) {
		// The resource id is turned into text through the given context before the shared path
		// runs.
		showToastBottom(ctx, ctx.getString(resId));
	}

	public void showToastBottom(Context ctx, String msg) {
		show(Toast.makeText(ctx, msg, Toast.LENGTH_SHORT));
	}

	public void showToastCustom(Context ctx, String msg, int layoutId, int textId) {
		showToastCustom(ctx, msg, layoutId, textId, Gravity.CENTER, 0, 0);
	}

	/**
	 * 用自定义布局显示，textId 为布局里显示文字的 TextView
	 */
	public void showToastCustom(Context ctx, String msg, int layoutId, int textId, int gravity,
			int xOffset, int yOffset) {
		View view = LayoutInflater.from(ctx).inflate(layoutId, null);
		((TextView) view.findViewById(textId)).setText(msg);
		Toast t = new Toast(ctx);
		t.setView(view);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(gravity, xOffset, yOffset);
		show(t);
	}

	public void cancel() {
		if (toast != null) {
			// The field is also cleared, so a second cancel, or a cancel before any show, does
			// nothing.
			toast.cancel();
			toast = null;
		}
	}

	private void show(Toast t) {
		// Cancelling first makes a new message replace the old one at once, rather than wait
		// behind it.
		cancel();
		toast = t;
		toast.show();
	}
}
