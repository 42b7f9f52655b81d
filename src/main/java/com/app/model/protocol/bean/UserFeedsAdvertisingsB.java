package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An ad of the feed list, put in at position_index.
 */
public class UserFeedsAdvertisingsB implements Serializable {
	public String id;
	public String image;
	public String url;
	public String show_url;
	public int action_type;
	public int position_index;
}
