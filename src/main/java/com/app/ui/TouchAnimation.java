/*
 * Dims a view to 60% opacity while it is pressed, and restores it on release.
 */
package com.app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下变暗的触摸效果
 */
public class TouchAnimation {

	public static void addTouchDrak(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(0.6f);
					break;
				case MotionEvent.ACTION_UP:
				// A cancelled press also restores full opacity, so the view does not stay dim.
				case MotionEvent.ACTION_CANCEL:
					v.setAlpha(1f);
					break;
				}
				// 不消费事件，点击照常响应
				return false;
			}
		});
	}
}
