package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One photo of an album or of a feed.
 */
public class AlbumPhotoB implements Serializable {
	private String id;
	private String small_url;
	private String big_url;

	public String getId() {
		return id;
	}

	public String getSmall_url() {
		return small_url;
	}

	public String getBig_url() {
		return big_url;
	}
}
