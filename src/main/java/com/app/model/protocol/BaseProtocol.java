package com.app.model.protocol;

import java.io.Serializable;

/**
 * Common head of every server reply: error code (ErrorNone on success), its reason text, a web
 * page to open for ErrorFeeGuide, and the session id.
 */
public class BaseProtocol implements Serializable {
	public static final int ErrorNone = 0;
	/** session missing or expired: sign in again */
	public static final int ErrorNeedLogin = -100;
	public static final int ErrorAccountLock = -101;
	public static final int ErrorDeviceLock = -102;
	/** the feature is paid: open error_url */
	public static final int ErrorFeeGuide = -103;

	private int error;
	private String error_reason;
	private String error_url;
	private String sid;

	public int getError() {
		return error;
	}

	/** The same code as getError(). */
	public int getError_code() {
		return error;
	}

	public String getError_reason() {
		return error_reason;
	}

	public String getError_url() {
		return error_url;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
