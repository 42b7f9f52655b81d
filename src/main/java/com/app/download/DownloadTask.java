/*
 * Holds one download's request and progress. Callers set the address or addresses and display
 * options. DownloadManager, in the same package, moves status from STATUS_WAIT to STATUS_RUNNING
 * and then STATUS_DONE or STATUS_FAILED, and fills the sizes, speed and save path through setters
 * that only this package can call. The flag ties the task to its listener in DownloadManager.
 */
package com.app.download;

import java.io.Serializable;
import java.util.List;

/**
 * One file to download (an app package): its address, or several tried in order, and the state
 * DownloadManager keeps while it runs. Sizes in bytes, speed in bytes per second.
 */
public class DownloadTask implements Serializable {
	public static final int STATUS_WAIT = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_DONE = 16;
	public static final int STATUS_FAILED = 32;

	/**
	 * Shared counter that gives each new task the next flag, 1, 2, 3 and so on, for the life of
	 * the process.
	 */
	private static int nextFlag = 1;

	/** id of the task, also its notification id */
	private int flag = nextFlag++;
	private int status = STATUS_WAIT;
	private String url;
	private List<String> urls;
	private String name;
	private String iconUrl;
	private int iconResourceId = -1;
	private boolean autoOpenInstall = false;
	private boolean needNotify = false;
	private long downloadFinishedSize = 0;
	/**
	 * The server's content length while running, -1 when it sent none, and the bytes actually
	 * written once the download succeeds.
	 */
	private long downloadTotalSize = 0;
	/**
	 * Average over the whole download so far, updated at most twice a second.
	 */
	private long downloadSpeed = 0;
	/**
	 * Absolute path of the saved file, set only after a successful download.
	 */
	private String downloadSavePath;

	public int getFlag() {
		return flag;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Package-private, like the other progress setters, so outside code can read the state but not
	 * change it.
	 */
	void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public boolean isAutoOpenInstall() {
		return autoOpenInstall;
	}

	public void setAutoOpenInstall(boolean autoOpenInstall) {
		this.autoOpenInstall = autoOpenInstall;
	}

	public boolean isNeedNotify() {
		return needNotify;
	}

	public void setNeedNotify(boolean needNotify) {
		this.needNotify = needNotify;
	}

	public long getDownloadFinishedSize() {
		return downloadFinishedSize;
	}

	void setDownloadFinishedSize(long size) {
		this.downloadFinishedSize = size;
	}

	public long getDownloadTotalSize() {
		return downloadTotalSize;
	}

	void setDownloadTotalSize(long size) {
		this.downloadTotalSize = size;
	}

	public long getDownloadSpeed() {
		return downloadSpeed;
	}

	void setDownloadSpeed(long speed) {
		this.downloadSpeed = speed;
	}

	public String getDownloadSavePath() {
		return downloadSavePath;
	}

	void setDownloadSavePath(String path) {
		this.downloadSavePath = path;
	}
}
