package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One choice of a profile or search option list.
 */
public class EditListB implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
