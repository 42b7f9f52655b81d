/*
 * Screen that shows a web widget for a WebForm parameter and swaps between the page and a
 * network-error view. A progress dialog shown when the content is created is hidden in webError.
 * The back key and the title-bar back button both go through onKeyDown, which offers the key to
 * the web widget first and calls the widget's finish only when the widget does not consume it.
 */
package com.galbeto.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.webwidget.IWebWidgetView;
import com.app.webwidget.WebWidget;
import com.yiyuans.app.yyygweex.R;

public class WebActivity extends YFBaseActivity implements IWebWidgetView {

	private WebWidget webWidget = null;
	private View netErrorView = null;
	private Button btnRefresh = null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		netErrorView = findViewById(R.id.network_error);
		btnRefresh = (Button) findViewById(R.id.btn_network_error);
		showProgress(com.app.login.R.string.app_data_loading);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		webWidget = (WebWidget) findViewById(R.id.widget_web);
		webWidget.start(this, "", true);
		return webWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes a null KeyEvent, so the widget's onKeyDown has to cope without an event.
				onKeyDown(KeyEvent.KEYCODE_BACK,null);
			}
		});
		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	private void refresh() {
		// Undoes the swap made in webError by hiding the error view and showing the widget again
		// before it reloads.
		netErrorView.setVisibility(View.GONE);
		webWidget.setVisibility(View.VISIBLE);
		webWidget.refresh();
	}

	
	@Override
	public WebForm getForm() {
		return (WebForm) getParam();
	}

	@Override
	public void webError() {
		netErrorView.setVisibility(View.VISIBLE);
		webWidget.setVisibility(View.GONE);
		hideProgress();
	}

	@Override
	public void title(String title) {
		setTitle(title);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false and are not passed to the superclass.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = webWidget.onKeyDown(keyCode, event);
			if (!ret) {
				// If the widget does not consume back, its finish is called and the key is
				// reported as handled.
				webWidget.finish();
				ret = true;
			}
		}

		return ret;
	}
}
