package com.app.model.protocol;

/**
 * Reply to a translation.
 */
public class TranslateB extends BaseProtocol {
	private String content;

	public String getContent() {
		return content;
	}
}
