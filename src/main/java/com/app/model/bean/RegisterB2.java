package com.app.model.bean;

/**
 * Registering with a country instead of an avatar.
 */
public class RegisterB2 extends RegisterB1 {
	private int country_id;

	public int getCountry_id() {
		return country_id;
	}
}
