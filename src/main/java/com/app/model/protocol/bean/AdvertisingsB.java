package com.app.model.protocol.bean;

/**
 * An ad of a list reply (splash, search). action_type: 1 download, 2 web view, 3 browser.
 */
public class AdvertisingsB {
	public int id;
	public String image;
	public String url;
	public String show_url;
	public int action_type;
	public int position_index;
	/** seconds the splash ad stays */
	public int duration;

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public String getShow_url() {
		return show_url;
	}

	public int getAction_type() {
		return action_type;
	}

	public int getPosition_index() {
		return position_index;
	}

	public int getDuration() {
		return duration;
	}
}
