package com.app.webwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.persenter.Presenter;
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
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				iview.hideProgress();
				if (form.isAllowSetTitle() && view.getTitle() != null)
					iview.title(view.getTitle());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				iview.webError();
			}
		});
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

	public void finish() {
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
