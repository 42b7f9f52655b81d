/*
 * Stand-in for the app's server, one area of it: Messaging: chats, history, translation, push sync and notices.
 * Its state is in memory beside AppServer's accounts and sessions. A message one account sends is
 * kept once, goes into the receiver's pushes (/api/push/sync until confirmed), and shows in both
 * accounts' histories until that account deletes it on its side. Translation is a plain stand-in:
 * it marks the text with the target language.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatApi {
	private final AppServer server;
	/** every message, oldest first: {id, sender_id, receiver_id, type, content, duration, created_at, accepted} */
	private final List<JsonObject> chats = new ArrayList<JsonObject>();
	/** account id -> the ids of the messages it deleted on its side */
	private final Map<String, Set<String>> deleted = new HashMap<String, Set<String>>();
	/** account id -> its pushes not yet confirmed, oldest first */
	private final Map<String, List<JsonObject>> pushes = new HashMap<String, List<JsonObject>>();
	/** account id -> its notices (roll tips, questions, failed payments) */
	private final Map<String, List<JsonObject>> notices = new HashMap<String, List<JsonObject>>();

	ChatApi(AppServer server) {
		this.server = server;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		if (path.equals("/api/chats/create")) {
			String type = p.get("type");
			String content = AppServer.empty(p.get("file1")) ? p.get("content") : p.get("file1");
			if (!server.users.containsKey(p.get("receiver_id"))) {
				return AppServer.error(AppServer.FAIL, "No such user");
			}
			if (AppServer.setOf(server.blocks, p.get("receiver_id")).contains(self)) {
				return AppServer.error(AppServer.FAIL, "This user does not take your messages");
			}
			if (AppServer.empty(type) || AppServer.empty(content)) {
				return AppServer.error(AppServer.FAIL, "Nothing to send");
			}
			if (type.startsWith("image/")) {
				JsonObject urls = new JsonObject();
				urls.addProperty("big_url", content);
				urls.addProperty("small_url", content);
				content = urls.toString();
			}
			JsonObject r = AppServer.ok();
			r.add("chat", send(self, p.get("receiver_id"), type, content, AppServer.toInt(p.get("duration"))));
			return r;
		}
		if (path.equals("/api/chats/history")) {
			JsonArray list = new JsonArray();
			for (JsonObject c : conversation(self, p.get("receiver_id"))) {
				list.add(c);
			}
			JsonObject r = AppServer.ok();
			r.add("chats", reversed(list));
			return r;
		}
		if (path.equals("/api/chats/lately_users")) {
			Map<String, JsonObject> peers = new LinkedHashMap<String, JsonObject>();
			for (int i = chats.size() - 1; i >= 0; i--) {
				String peer = peerOf(chats.get(i), self);
				if (peer != null && !isDeleted(self, chats.get(i)) && !peers.containsKey(peer)) {
					peers.put(peer, server.users.get(peer));
				}
			}
			JsonArray users = new JsonArray();
			for (JsonObject u : peers.values()) {
				users.add(u);
			}
			JsonObject r = AppServer.ok();
			r.add("users", users);
			return r;
		}
		if (path.equals("/api/chats/delete")) {
			List<JsonObject> gone = new ArrayList<JsonObject>();
			for (JsonObject c : conversation(self, null)) {
				String id = c.get("id").getAsString();
				if (id.equals(p.get("chat_id")) || peerOf(c, self).equals(p.get("receiver_id"))) {
					gone.add(c);
				}
			}
			if (gone.isEmpty()) {
				return AppServer.error(AppServer.FAIL, "No such message");
			}
			for (JsonObject c : gone) {
				AppServer.setOf(deleted, self).add(c.get("id").getAsString());
			}
			return AppServer.ok();
		}
		if (path.equals("/api/chats/accept")) {
			long last = Long.parseLong(p.get("last_chat_id"));
			for (JsonObject c : conversation(self, p.get("receiver_id"))) {
				if (c.get("receiver_id").getAsString().equals(self) && c.get("id").getAsLong() <= last) {
					c.addProperty("accepted", true);
				}
			}
			return AppServer.ok();
		}
		if (path.equals("/api/chats/translate")) {
			if (AppServer.empty(p.get("content")) || AppServer.empty(p.get("target"))) {
				return AppServer.error(AppServer.FAIL, "Nothing to translate");
			}
			JsonObject r = AppServer.ok();
			r.addProperty("content", "[" + p.get("target") + "] " + p.get("content"));
			return r;
		}
		if (path.equals("/api/push/sync")) {
			JsonArray list = new JsonArray();
			for (JsonObject push : listOf(pushes, self)) {
				list.add(push);
			}
			JsonObject r = AppServer.ok();
			r.add("pushes", list);
			r.addProperty("receiver_id", self);
			r.addProperty("page", 1);
			r.addProperty("total_page", 1);
			r.addProperty("last_sync_at", System.currentTimeMillis() / 1000);
			return r;
		}
		if (path.equals("/api/push/confirm")) {
			Set<String> ids = new HashSet<String>();
			for (String id : (p.get("ids") == null ? "" : p.get("ids")).split(",")) {
				ids.add(id);
			}
			Iterator<JsonObject> it = listOf(pushes, self).iterator();
			while (it.hasNext()) {
				if (ids.contains(it.next().get("id").getAsString())) {
					it.remove();
				}
			}
			return AppServer.ok();
		}
		if (path.equals("/api/notifies")) {
			JsonArray list = new JsonArray();
			Iterator<JsonObject> it = listOf(notices, self).iterator();
			while (it.hasNext()) {
				JsonObject n = it.next();
				if (n.get("expire_at").getAsLong() < System.currentTimeMillis() / 1000) {
					it.remove();
				} else {
					list.add(n);
				}
			}
			JsonObject r = AppServer.ok();
			r.add("message_groups", list);
			return r;
		}
		if (path.equals("/api/users/sync")) {
			JsonArray users = new JsonArray();
			for (String id : (p.get("ids") == null ? "" : p.get("ids")).split(",")) {
				JsonObject u = server.users.get(id);
				if (u != null) {
					JsonObject s = new JsonObject();
					s.add("id", u.get("id"));
					s.add("nickname", u.get("nickname"));
					s.add("avatar_url", u.get("avatar_url"));
					users.add(s);
				}
			}
			JsonObject r = AppServer.ok();
			r.add("users", users);
			return r;
		}
		if (path.equals("/api/users/client_status")) {
			server.users.get(self).addProperty("is_online", "1".equals(p.get("online")));
			return AppServer.ok();
		}
		return null;
	}

	/**
	 * Keeps a message from sender to receiver and pushes it to the receiver: what /api/chats/create
	 * does, and what a given gift does in the chat.
	 */
	public JsonObject send(String sender, String receiver, String type, String content, int duration) {
		synchronized (server) {
			JsonObject c = new JsonObject();
			c.addProperty("id", server.newId());
			c.addProperty("sender_id", sender);
			c.addProperty("receiver_id", receiver);
			c.addProperty("type", type);
			c.addProperty("content", content);
			c.addProperty("duration", duration);
			c.addProperty("created_at", System.currentTimeMillis() / 1000);
			c.addProperty("accepted", false);
			chats.add(c);
			push(receiver, sender, "chat", c, "text/plain".equals(type) ? content : "New message");
			return c;
		}
	}

	/**
	 * What a given gift does in the chat: a "goods/gift" message holding the gift (its fields as
	 * strings) and the number given.
	 */
	public JsonObject gift(String sender, String receiver, JsonObject gift, int number) {
		synchronized (server) {
			JsonObject content = new JsonObject();
			for (String key : gift.keySet()) {
				content.addProperty(key, gift.get(key).getAsString());
			}
			JsonObject c = send(sender, receiver, "goods/gift", content.toString(), 0);
			c.addProperty("gift_number", number);
			return c;
		}
	}

	/**
	 * Pushes news to the account from another: the push gets its id and addressee; model "chat"
	 * carries "chat", model "user" (user_visit, user_follow, ...) "user", model "feed" (feed_like,
	 * feed_comment) "feed"; the other's nickname as title and the body are what a notification shows.
	 */
	public void push(String userId, String from, String model, JsonObject about, String body) {
		JsonObject push = new JsonObject();
		push.addProperty("model", model);
		push.add(model, about);
		push.add("title", server.users.get(from).get("nickname"));
		push.addProperty("body", body);
		synchronized (server) {
			push.addProperty("id", server.newId());
			push.addProperty("user_id", userId);
			listOf(pushes, userId).add(push);
		}
	}

	/**
	 * Posts a notice, numbered, for the account's /api/notifies until expire_at (seconds): a roll
	 * tip (title, desc), a question, or a failed payment (payment_type, title, desc, ok, cancel, url).
	 */
	public void notice(String userId, JsonObject notice) {
		synchronized (server) {
			notice.addProperty("no", server.newId());
			listOf(notices, userId).add(notice);
		}
	}

	/** The messages between self and peer (any peer when null) that self has not deleted, oldest first. */
	private List<JsonObject> conversation(String self, String peer) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : chats) {
			String other = peerOf(c, self);
			if (other != null && (peer == null || other.equals(peer)) && !isDeleted(self, c)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The other account of the message, or null when self is not in it. */
	private static String peerOf(JsonObject c, String self) {
		if (c.get("sender_id").getAsString().equals(self)) {
			return c.get("receiver_id").getAsString();
		}
		return c.get("receiver_id").getAsString().equals(self) ? c.get("sender_id").getAsString() : null;
	}

	private boolean isDeleted(String self, JsonObject c) {
		return AppServer.setOf(deleted, self).contains(c.get("id").getAsString());
	}

	private static JsonArray reversed(JsonArray list) {
		JsonArray r = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			r.add(list.get(i));
		}
		return r;
	}

	private static List<JsonObject> listOf(Map<String, List<JsonObject>> map, String key) {
		List<JsonObject> list = map.get(key);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			map.put(key, list);
		}
		return list;
	}
}
