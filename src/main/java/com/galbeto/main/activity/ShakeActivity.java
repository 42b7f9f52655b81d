/*
 * Hosts the shake widget, maps its greet and shake results to toasts, and forwards onPause and
 * onDestroy to it after the base class has handled them.
 */
package com.galbeto.main.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.login.R;
import com.app.shake.IShakeWidgetView;
import com.app.shake.ShakeWidget;
import com.app.ui.BaseWidget;

/**
 * 摇一摇
 *
 */
public class ShakeActivity extends YFBaseActivity implements IShakeWidgetView {

	private ShakeWidget shakeWidget = null;

	@Override
	protected BaseWidget onCreateWidget() {

		setTitle(getResString(R.string.shake_title));

		shakeWidget = (ShakeWidget) this.findViewById(com.yiyuans.app.yyygweex.R.id.widget_shake);
		shakeWidget.setWidgetView(this);
		shakeWidget.start();

		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return shakeWidget;
	}

	@Override
	public void greetSuccess(String msg) {
		// The message argument is ignored on success; the shared greeting toast is shown instead.
		showGreetToast();
	}

	@Override
	public void greetFaild(String msg) {
		showToast(msg);
	}

	@Override
	public void shakeFaild(String msg) {
		showToast(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Depends on shakeWidget having been set in onCreateWidget.
		shakeWidget.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shakeWidget.onDestroy();
	}

}
