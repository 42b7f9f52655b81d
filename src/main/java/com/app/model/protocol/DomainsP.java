package com.app.model.protocol;

/**
 * Domains the server offers.
 */
public class DomainsP extends BaseProtocol {
}
