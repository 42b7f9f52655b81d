/*
 * A clickable text span that passes its stored user id to the subclass's onClickUsersDetails on a
 * tap and draws the text in a hex color.
 */
package com.app.usersfeeds.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class UserClickSpan extends ClickableSpan
{

	private String userId;
	private String color = "#2e5d9a";
	public UserClickSpan(String userId){
		this.userId = userId;
	}
	public UserClickSpan(String userId,String color){
		this.userId = userId;
		this.color = color;
	}
	@Override
	public void onClick(View widget)
	{
		onClickUsersDetails(userId);
	}
	@Override
	public void updateDrawState(TextPaint ds)
	{
		// Color.parseColor throws IllegalArgumentException for a malformed string, and the default
		// color applies when none is given.
		ds.setColor(Color.parseColor(color));
		ds.setUnderlineText(false);
	}
	public abstract void onClickUsersDetails(String userId);
}
