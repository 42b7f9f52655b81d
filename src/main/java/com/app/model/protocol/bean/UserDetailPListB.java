/*
 * Wraps a list of UserDetailP objects as one reply, read through a single getter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;

import java.util.List;

/**
 * A list of users' details (/api/chats/lately_users).
 */
public class UserDetailPListB extends BaseProtocol {
	private List<UserDetailP> users;

	public List<UserDetailP> getUsers() {
		return users;
	}
}
