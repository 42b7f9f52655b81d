package com.app.model.protocol;

import java.io.Serializable;

/**
 * A country: its name and code.
 */
public class CountriesB implements Serializable {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
