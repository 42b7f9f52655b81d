package com.app.model.protocol;

/**
 * Reply to a feedback; error_code "0" is success.
 */
public class FeedBackB {
	private String error;

	public String getError_code() {
		return error;
	}
}
