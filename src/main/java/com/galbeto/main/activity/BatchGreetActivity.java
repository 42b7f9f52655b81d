/*
 * Hosts the batch greeting widget and acts as its view. The base class calls onCreateWidget, which
 * binds this activity to the widget and starts it. The title bar's skip action asks the widget's
 * presenter to skip and then closes the page. The widget's toMain callback and the back key both
 * open MainActivity and finish this page.
 */
package com.galbeto.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.batchgreet.BatchGreetPresenter;
import com.app.batchgreet.BatchGreetWidget;
import com.app.batchgreet.IBatchGreetWidgetView;
import com.app.login.R;
import com.app.ui.BaseWidget;

public class BatchGreetActivity extends YFBaseActivity implements
		IBatchGreetWidgetView {

	private BatchGreetWidget iwidget;
	private BatchGreetPresenter presenter;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {

		super.onAfterCreate(savedInstanceState);

		setTitle(getResources().getString(R.string.txt_batch_greet_tuijian));

		setRightText(R.string.skip, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs the presenter's skip before finish, so the presenter acts while this
				// activity still exists.
				SkipToMain();
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		this.iwidget = (BatchGreetWidget) this
				.findViewById(com.yiyuans.app.yyygweex.R.id.widget_batch_greet);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	protected void SkipToMain() {
		// Assumes the widget's presenter is a BatchGreetPresenter; iwidget is set earlier, in
		// onCreateWidget.
		presenter = (BatchGreetPresenter) iwidget.getPresenter();
		presenter.skip();
	}

	@Override
	public void showToastss(String string) {
		showToast(string);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Shows a progress message during each widget request; requestDataFinish hides it.
		showProgress(com.app.login.R.string.string_user_get_phone_check_num,
				true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toMain() {
		goTo(MainActivity.class, null);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is reported as handled, and it always goes to MainActivity rather than
		// the previous page; every other key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			flag = true;
			goTo(MainActivity.class, null);
			finish();
		}
		default:
			break;
		}
		return flag;
	}

	@Override
	public void showBatchGreetToasts() {
		showGreetToast();
	}

	@Override
	public Activity getActivity() {
		return BatchGreetActivity.this;
	}
}
