/*
 * Describes the newest app build from the reply. Only softs and download_path have setters, so
 * they are the two fields callers can replace after parsing; everything else is read-only.
 * force_update and update_directly are false and code is 0 when the reply leaves them out.
 */
package com.app.model.protocol;

import java.util.List;

/**
 * The latest app version: softs are its download addresses.
 */
public class SoftVersionP extends BaseProtocol {
	private String version;
	private int code;
	private String feature;
	/**
	 * A single String kept apart from the softs list; neither is derived from the other.
	 */
	private String soft;
	private List<String> softs;
	private String download_path;
	private String install_notify_url;
	private boolean force_update;
	private boolean update_directly;

	public String getVersion() {
		return version;
	}

	public int getCode() {
		return code;
	}

	public String getFeature() {
		return feature;
	}

	public String getSoft() {
		return soft;
	}

	public List<String> getSofts() {
		return softs;
	}

	public void setSofts(List<String> softs) {
		this.softs = softs;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public String getInstall_notify_url() {
		return install_notify_url;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public boolean isUpdate_directly() {
		return update_directly;
	}
}
