/*
 * Describes one entry of a user list, which may also hold an ad placed among the users. The user
 * fields are read-only here, while the ad fields have setters. A caller can therefore turn a fresh
 * object into an ad entry by filling image, url, show_url and action_type and switching infoType.
 */
package com.app.model.protocol.bean;

/**
 * A user in a search, nearby or shake list. An ad put into the list is a UserSimpleB of type ADV.
 */
public class UserSimpleB {

	public enum SearchInfoType {
		USER, ADV
	}

	/**
	 * Defaults to USER; set it to ADV when the object carries an ad, so code reading the list can
	 * tell the two kinds apart.
	 */
	public SearchInfoType infoType = SearchInfoType.USER;
	private int id;
	private String nickname;
	private String avatar_url;
	/** 0 woman, 1 man */
	private int sex;
	private int age;
	private int height;
	private String country;
	private boolean has_ring;
	/** ad fields */
	private String image;
	private String url;
	private String show_url;
	/**
	 * Uses the same numbers as the other ad beans, and has a setter so an ad copied into the list
	 * keeps its tap behaviour.
	 */
	private int action_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public int getHeight() {
		return height;
	}

	public String getCountry() {
		return country;
	}

	public boolean isHas_ring() {
		return has_ring;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShow_url() {
		return show_url;
	}

	public void setShow_url(String show_url) {
		this.show_url = show_url;
	}

	public int getAction_type() {
		return action_type;
	}

	public void setAction_type(int action_type) {
		this.action_type = action_type;
	}
}
