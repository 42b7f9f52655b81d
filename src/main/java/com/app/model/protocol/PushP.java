package com.app.model.protocol;

/**
 * Push messages of the server.
 */
public class PushP extends BaseProtocol {
}
