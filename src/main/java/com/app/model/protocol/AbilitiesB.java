package com.app.model.protocol;

/**
 * What the server lets this client do.
 */
public class AbilitiesB extends BaseProtocol {
}
