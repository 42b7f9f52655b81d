/*
 * Clickable text span that draws in a given color, without an underline, and passes its user id to
 * a subclass when tapped.
 */
package com.app.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class UserClickSpan extends ClickableSpan{

	private String userId;
	/**
	 * Default link color, used by the one-argument constructor.
	 */
	private String color = "#2e5d9a";
	public UserClickSpan(String userId){
		this.userId = userId;
	}
	
	public UserClickSpan(String userId,String color){
		this.userId = userId;
		this.color = color;
	}
	
	
	@Override
	public void onClick(View widget) {
		// Passes on only the stored id; the clicked view is not used.
		onClickUsersDetails(userId);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so any
		// custom color must use a form it accepts, such as "#rrggbb".
		ds.setColor(Color.parseColor(color));
		ds.setUnderlineText(false);//去掉下划线
		
	}
	public abstract void onClickUsersDetails(String openUserId);
}
