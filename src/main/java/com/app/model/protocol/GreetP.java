package com.app.model.protocol;

/**
 * Reply to a greet; uid is the greeted user, set by the controller.
 */
public class GreetP extends BaseProtocol {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
