package com.app.webwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.APIDefineConst;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * 网页控件: shows the page of the host's WebForm in a WebView.
 */
public class WebWidget extends BaseWidget {

	private IWebWidgetView iview;
	private WebPresenter presenter;
	private WebView webView;
	private WebForm form;
	private String url;

	public WebWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebWidget(Context context) {
		super(context);
	}

	/**
	 * @param url page to show when the host's form has none
	 * @param allowSetTitle whether the page title becomes the host's title when the form does not say
	 */
	public void start(IWebWidgetView view, String url, boolean allowSetTitle) {
		setWidgetView(view);
		form = iview.getForm();
		if (form == null) {
			form = new WebForm();
			form.setAllowSetTitle(allowSetTitle);
		}
		this.url = form.getUrl() != null ? form.getUrl() : url;
		start();
	}

	@Override
	protected void onCreateContent() {
		webView = new WebView(getContext());
		addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onAfterCreate() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (!form.isUserCache())
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (form.isClearCache())
			webView.clearCache(true);
		webView.loadUrl(url);
	}

	@Override
	protected void addViewAction() {
		webView.setWebViewClient(new WebViewClient() {
			/** Payment and download links go to the router; a finished payment page closes the screen. */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (presenter.getFunctionRounter().handleUrl(url)) {
					finish();
					return true;
				}
				return presenter.getFunctionRounter().shouldOverrideUrlLoading(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				iview.hideProgress();
				view.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String html) {
						presenter.getFunctionRounter().webViewContent(String.valueOf(html));
					}
				});
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				iview.webError();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (form.isAllowSetTitle())
					iview.title(title);
			}
		});
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(loadReceiver,
				new IntentFilter(APIDefineConst.BROADCAST_ACTION_WEB_LOAD));
	}

	/** A payment that could not start asks for the page again. */
	private BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loadReceiver);
		super.onDestroy();
	}

	public void refresh() {
		webView.reload();
	}

	/** Back goes back in the page history first when the form asks for it. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && form.isCheckBack() && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/** The result tells the opener that a payment SDK reported success while the page was open. */
	public void finish() {
		if ("success".equals(ControllerFactory.getAppController().getTempData("sdk_result", true)))
			presenter.finish();
		iview.finish();
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IWebWidgetView) view;
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new WebPresenter();
		return presenter;
	}
}
