package com.app.model.protocol;

import java.util.List;

/**
 * Other servers to try.
 */
public class ServersP extends BaseProtocol {
	public List<String> servers;
}
