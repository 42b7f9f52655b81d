package com.app.model.protocol.bean;

/**
 * A reason to offer when reporting a user. type: 1 report, 2 block.
 */
public class ComplainReasonsB {
	public int id;
	public int type;
	public String reason;
}
