package com.app.widget.expansion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off toggle of the settings and write-feed screens.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
