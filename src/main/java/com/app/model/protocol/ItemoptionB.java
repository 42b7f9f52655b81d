package com.app.model.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * The options of one profile or search field.
 */
public class ItemoptionB<T> implements Serializable {
	private List<T> list;

	public List<T> getList() {
		return list;
	}
}
