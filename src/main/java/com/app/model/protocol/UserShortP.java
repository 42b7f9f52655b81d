package com.app.model.protocol;

/**
 * Short info of a user.
 */
public class UserShortP extends BaseProtocol {
}
