package com.app.model.protocol;

/**
 * Countries offered at registration.
 */
public class RegiestCountriesB extends BaseProtocol {
}
