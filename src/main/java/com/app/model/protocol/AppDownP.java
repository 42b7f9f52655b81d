/*
 * Read-only name, link and icon link of one downloadable app; each getter returns null when the
 * reply left that value out.
 */
package com.app.model.protocol;

/**
 * An app offered for download.
 */
public class AppDownP extends BaseProtocol {
	private String url;
	private String name;
	private String iconUrl;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
