/*
 * One page of missed pushes; each MsgP carries its own error head from BaseProtocol besides this
 * reply's own. The page number is named page here, not current_page.
 */
package com.app.model.protocol;

import java.util.List;

/**
 * Pushes the client missed, one page.
 */
public class SyncChatMessageListP extends BaseProtocol {
	private List<MsgP> pushes;
	private String receiver_id;
	private int page;
	private int total_page;
	/**
	 * Held as a long, so values beyond the int range fit.
	 */
	private long last_sync_at;

	public List<MsgP> getPushes() {
		return pushes;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public int getPage() {
		return page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public long getLast_sync_at() {
		return last_sync_at;
	}
}
