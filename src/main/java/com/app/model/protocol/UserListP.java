/*
 * Holds the users a sync by id returned; users is null if the reply left it out.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserShortB;
import java.util.List;

/**
 * Users synced by id.
 */
public class UserListP extends BaseProtocol {
	private List<UserShortB> users;

	public List<UserShortB> getUsers() {
		return users;
	}
}
