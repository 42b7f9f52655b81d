package com.app.model.form;

/**
 * Opens a web page: url, whether the page title shows, whether back steps back in the page,
 * whether the cache is cleared first and whether it is used.
 */
public class WebForm extends Form {
	private String url;
	private boolean allowSetTitle;
	private boolean checkBack;
	private boolean clearCache;
	private boolean userCache;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAllowSetTitle() {
		return allowSetTitle;
	}

	public void setAllowSetTitle(boolean allowSetTitle) {
		this.allowSetTitle = allowSetTitle;
	}

	public boolean isCheckBack() {
		return checkBack;
	}

	public void setCheckBack(boolean checkBack) {
		this.checkBack = checkBack;
	}

	public boolean isClearCache() {
		return clearCache;
	}

	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}

	public boolean isUserCache() {
		return userCache;
	}

	public void setUserCache(boolean userCache) {
		this.userCache = userCache;
	}
}
