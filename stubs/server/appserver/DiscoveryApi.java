/*
 * Stand-in for the app's server, one area of it: Discovery and profiles: online users, search, greets, follows, blocks, reports, shake, profile editing.
 * Its state is in memory beside AppServer's accounts and sessions.
 */
package appserver;

import com.google.gson.JsonObject;

import java.util.Map;

class DiscoveryApi {
	private final AppServer server;

	DiscoveryApi(AppServer server) {
		this.server = server;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		return null;
	}
}
