package com.app.model.protocol;

/**
 * Users the current user blocked.
 */
public class BlackedUsersP extends BaseProtocol {
}
