package com.app.model.protocol.bean;

/**
 * An ad of the server, shown at one of the positions below.
 */
public class ADB {

	public enum ADPosition {
		HOME
	}
}
