/*
 * Holds a country and a city as plain text.
 */
package com.app.model.protocol.bean;

public class LocationB {
	public String country;
	public String city;
}
