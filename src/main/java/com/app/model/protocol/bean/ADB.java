package com.app.model.protocol.bean;

/**
 * An ad of the server, shown at one of the positions below. action_type: 1 download, 2 web view,
 * 3 browser.
 */
public class ADB {
	public int id;
	public String image;
	public String show_url;
	public int action_type;

	public enum ADPosition {
		HOME
	}
}
