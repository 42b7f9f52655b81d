/*
 * Describes one shop gift: id, name, price in coins, image links in a big static, small static and
 * animated form, a status code and its text, a description, a rank, and the number received. Most
 * fields have setters, so a gift can be built or changed in place.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A gift of the shop; number is how many of it a user received.
 */
public class GiftB implements Serializable {
	private int id;
	private String name;
	/** price in coins */
	private int amount;
	private String static_image_big_url;
	private String static_image_small_url;
	/**
	 * Link to the animated form of the gift, kept next to the two static image sizes.
	 */
	private String dynamic_image_url;
	private int status;
	private String status_text;
	private String description;
	private String rank;
	/**
	 * How many of this gift a user received; it has no setter, so it keeps the value it was filled
	 * with, or 0.
	 */
	private int number;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setStatic_image_big_url(String static_image_big_url) {
		this.static_image_big_url = static_image_big_url;
	}

	public String getStatic_image_small_url() {
		return static_image_small_url;
	}

	public void setStatic_image_small_url(String static_image_small_url) {
		this.static_image_small_url = static_image_small_url;
	}

	public String getDynamic_image_url() {
		return dynamic_image_url;
	}

	public void setDynamic_image_url(String dynamic_image_url) {
		this.dynamic_image_url = dynamic_image_url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getNumber() {
		return number;
	}
}
