package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Users offered for a batch greeting.
 */
public class BatchGreetB extends BaseProtocol {
	private List<UserGreetB> users;

	public List<UserGreetB> getUsers() {
		return users;
	}
}
