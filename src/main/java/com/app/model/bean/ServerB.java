package com.app.model.bean;

/**
 * A server and the time in ms it took to answer.
 */
public class ServerB {
	public long time;
	public String url;
}
