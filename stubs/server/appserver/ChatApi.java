/*
 * Stand-in for the app's server, one area of it: Messaging: chats, history, translation, push sync and notices.
 * Its state is in memory beside AppServer's accounts and sessions.
 */
package appserver;

import com.google.gson.JsonObject;

import java.util.Map;

class ChatApi {
	private final AppServer server;

	ChatApi(AppServer server) {
		this.server = server;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		return null;
	}
}
