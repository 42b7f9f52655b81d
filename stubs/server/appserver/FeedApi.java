/*
 * Stand-in for the app's server, one area of it: Feeds and social lists: feeds, comments, likes, followers, visitors, blacklist.
 * Its state is in memory beside AppServer's accounts and sessions; the follows, blocks and visits it
 * lists are AppServer's shared ones. A like or comment on another's feed is pushed to its author
 * through ChatApi.push. Reverse geocoding answers with the nearest of a few large cities.
 */
package appserver;

import com.app.model.protocol.BaseProtocol;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FeedApi {
	static final int PER_PAGE = 10;
	/** the code with which a list answers a user who is not VIP; the app opens the VIP page */
	static final int NOT_VIP = -2;
	/** a feed's text is 240 characters at most, as the write screen allows */
	static final int MAX_CONTENT = 240;
	/** country, city, latitude, longitude */
	private static final String[][] CITIES = {
			{"China", "Beijing", "39.90", "116.41"}, {"China", "Shanghai", "31.23", "121.47"},
			{"Japan", "Tokyo", "35.68", "139.69"}, {"Korea", "Seoul", "37.57", "126.98"},
			{"Thailand", "Bangkok", "13.76", "100.50"}, {"India", "Delhi", "28.61", "77.21"},
			{"Russia", "Moscow", "55.76", "37.62"}, {"Germany", "Berlin", "52.52", "13.40"},
			{"France", "Paris", "48.86", "2.35"}, {"United Kingdom", "London", "51.51", "-0.13"},
			{"United States", "New York", "40.71", "-74.01"}, {"United States", "Los Angeles", "34.05", "-118.24"},
			{"Brazil", "Sao Paulo", "-23.55", "-46.63"}, {"Australia", "Sydney", "-33.87", "151.21"},
			{"Egypt", "Cairo", "30.04", "31.24"}, {"South Africa", "Johannesburg", "-26.20", "28.05"}};
	private final AppServer server;
	/** feeds by id, oldest first: id, user_id, content, location, created_at, feed_images */
	private final Map<String, JsonObject> feeds = new LinkedHashMap<String, JsonObject>();
	/** feed id -> liker id -> when (s), oldest first */
	private final Map<String, Map<String, Long>> likes = new HashMap<String, Map<String, Long>>();
	/** feed id -> its comments, oldest first: id, feed_id, user_id, content, created_at */
	private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
	/** the ads of the feed lists (id, image, url, show_url, action_type, position_index), on their first page */
	final List<JsonObject> advertisings = new ArrayList<JsonObject>();
	/** reports: reporter, user_id, type, feed_id, content, email */
	final List<Map<String, String>> complaints = new ArrayList<Map<String, String>>();

	FeedApi(AppServer server) {
		this.server = server;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		int page = Math.max(1, AppServer.toInt(p.get("page")));
		if (path.equals("/api/feeds/newest") || path.equals("/api/feeds/friends") || path.equals("/api/feeds/list")) {
			Set<String> friends = path.endsWith("friends") ? friends(self) : null;
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject f : reversed(feeds.values())) {
				String author = f.get("user_id").getAsString();
				if (path.endsWith("list") ? author.equals(p.get("user_id"))
						: !blocked(self, author) && (friends == null || friends.contains(author))) {
					list.add(feedJson(f, self));
				}
			}
			JsonObject r = page(list, page, "feeds");
			JsonArray ads = new JsonArray();
			for (JsonObject ad : advertisings) {
				if (page == 1 && !path.endsWith("list") && ad.get("position_index").getAsInt() <= r.getAsJsonArray("feeds").size()) {
					ads.add(ad);
				}
			}
			r.add("advertisings", ads);
			return r;
		}
		if (path.equals("/api/feeds/create")) {
			String content = p.get("content") == null ? "" : p.get("content");
			JsonArray images = new JsonArray();
			for (int i = 0; p.containsKey("file" + i); i++) {
				JsonObject image = new JsonObject();
				image.addProperty("id", server.newId());
				image.addProperty("small_url", p.get("file" + i));
				image.addProperty("big_url", p.get("file" + i));
				images.add(image);
			}
			if (content.trim().length() == 0 && images.size() == 0) {
				return AppServer.error(AppServer.FAIL, "Write something or add a photo");
			}
			if (content.length() > MAX_CONTENT) {
				return AppServer.error(AppServer.FAIL, "At most " + MAX_CONTENT + " characters");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", server.newId());
			f.addProperty("user_id", self);
			f.addProperty("content", content);
			f.addProperty("location", p.get("location") == null ? "" : p.get("location"));
			f.addProperty("created_at", now());
			f.add("feed_images", images);
			feeds.put(f.get("id").getAsString(), f);
			return withOk(feedJson(f, self));
		}
		if (path.equals("/api/feed_comments/delete")) {
			for (List<JsonObject> list : comments.values()) {
				for (JsonObject c : list) {
					if (c.get("id").getAsString().equals(p.get("id"))) {
						String feedAuthor = feeds.get(c.get("feed_id").getAsString()).get("user_id").getAsString();
						if (!self.equals(c.get("user_id").getAsString()) && !self.equals(feedAuthor)) {
							return AppServer.error(AppServer.FAIL, "You can't delete this comment");
						}
						list.remove(c);
						return AppServer.ok();
					}
				}
			}
			return AppServer.error(AppServer.FAIL, "This comment was deleted");
		}
		String feedId = p.containsKey("feed_id") ? p.get("feed_id") : p.get("id");
		JsonObject feed = feedId == null ? null : feeds.get(feedId);
		if (path.startsWith("/api/feeds/") || path.startsWith("/api/feed_comments/")) {
			if (feed == null) {
				return AppServer.error(AppServer.FAIL, "This feed was deleted");
			}
			Map<String, Long> liked = likesOf(feedId);
			List<JsonObject> said = commentsOf(feedId);
			if (path.equals("/api/feeds/show")) {
				return withOk(feedJson(feed, self));
			}
			if (path.equals("/api/feeds/like") || path.equals("/api/feeds/unlike")) {
				boolean like = path.endsWith("/like");
				if (liked.containsKey(self) == like) {
					return AppServer.error(AppServer.FAIL, like ? "You already like this" : "You don't like this");
				}
				if (like) {
					liked.put(self, now());
					news(feed, self, "feed_like", "likes your post");
				} else {
					liked.remove(self);
				}
				return AppServer.ok();
			}
			if (path.equals("/api/feeds/like_list")) {
				return page(likers(liked, Integer.MAX_VALUE), page, "like_users");
			}
			if (path.equals("/api/feeds/delete")) {
				if (!feed.get("user_id").getAsString().equals(self)) {
					return AppServer.error(AppServer.FAIL, "You can only delete your own feeds");
				}
				feeds.remove(feedId);
				likes.remove(feedId);
				comments.remove(feedId);
				return AppServer.ok();
			}
			if (path.equals("/api/feed_comments/create")) {
				String content = p.get("content") == null ? "" : p.get("content");
				if (content.trim().length() == 0) {
					return AppServer.error(AppServer.FAIL, "Write a comment first");
				}
				JsonObject c = new JsonObject();
				c.addProperty("id", server.newId());
				c.addProperty("feed_id", feedId);
				c.addProperty("user_id", self);
				c.addProperty("content", content);
				c.addProperty("created_at", now());
				said.add(c);
				news(feed, self, "feed_comment", "commented: " + content);
				return withOk(commentJson(c));
			}
			if (path.equals("/api/feed_comments/list")) {
				return page(commentsJson(said, Integer.MAX_VALUE), page, "feed_comments");
			}
			return null;
		}
		if (path.equals("/api/followers/bylike") || path.equals("/api/followers/mylike")
				|| path.equals("/api/users/visit_histories")) {
			// who follows me and who viewed me are for VIP members; whom I follow is for everyone
			if (!path.endsWith("mylike") && !vip(self)) {
				return AppServer.error(NOT_VIP, "Become a VIP member to see this list");
			}
			List<String> ids = path.endsWith("bylike") ? followers(self) : path.endsWith("mylike")
					? reversed(AppServer.setOf(server.follows, self)) : visitors(self);
			JsonObject r = page(cards(ids), page, "users");
			r.addProperty("per_page", PER_PAGE);
			return r;
		}
		if (path.equals("/api/followers/friends")) {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (String id : friends(self)) {
				JsonObject c = card(id);
				JsonElement active = server.users.get(id).get("last_active_at");
				long at = active == null ? 0 : active.getAsLong();
				c.addProperty("last_active_at", at);
				c.addProperty("is_online", now() - at < 600);
				list.add(c);
			}
			return page(list, page, "users");
		}
		if (path.equals("/api/users/blocks")) {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (String id : reversed(AppServer.setOf(server.blocks, self))) {
				JsonObject c = card(id);
				c.addProperty("sex", c.get("sex").getAsString());
				list.add(c);
			}
			JsonObject r = page(list, page, "users");
			r.add("total_pages", r.remove("total_page"));
			return r;
		}
		if (path.equals("/api/blacks")) {
			String id = p.get("uid");
			if (!server.users.containsKey(id) || id.equals(self)) {
				return AppServer.error(AppServer.FAIL, "No such user");
			}
			AppServer.setOf(server.blocks, self).add(id);
			return AppServer.ok();
		}
		if (path.equals("/api/users/unblock")) {
			if (!AppServer.setOf(server.blocks, self).remove(p.get("user_id"))) {
				return AppServer.error(AppServer.FAIL, "This user is not on your blacklist");
			}
			return AppServer.ok();
		}
		if (path.equals("/api/users/complain_create")) {
			if (!server.users.containsKey(p.get("user_id")) || AppServer.empty(p.get("type"))) {
				return AppServer.error(AppServer.FAIL, "Choose a reason");
			}
			Map<String, String> report = new HashMap<String, String>();
			report.put("reporter", self);
			for (String key : new String[] {"user_id", "type", "feed_id", "content", "email"}) {
				report.put(key, p.get(key));
			}
			complaints.add(report);
			JsonObject r = AppServer.ok();
			r.addProperty("error_reason", "Thank you, we will look into it");
			return r;
		}
		if (path.equals("/api/users/geo_location")) {
			try {
				double lat = Double.parseDouble(p.get("lat"));
				double lon = Double.parseDouble(p.get("lon"));
				String[] nearest = null;
				double best = Double.MAX_VALUE;
				for (String[] city : CITIES) {
					double dLat = lat - Double.parseDouble(city[2]);
					double dLon = (lon - Double.parseDouble(city[3])) * Math.cos(Math.toRadians(lat));
					if (dLat * dLat + dLon * dLon < best) {
						best = dLat * dLat + dLon * dLon;
						nearest = city;
					}
				}
				JsonObject location = new JsonObject();
				location.addProperty("country", nearest[0]);
				location.addProperty("city", nearest[1]);
				JsonObject r = AppServer.ok();
				r.add("location", location);
				return r;
			} catch (Exception e) {
				return AppServer.error(AppServer.FAIL, "Your position is not known");
			}
		}
		return null;
	}

	/**
	 * The user's own profile also tells whether the user may see who follows and who viewed them,
	 * and shows the first few of each.
	 */
	JsonObject withLists(JsonObject profile, String id, String self) {
		if (id.equals(self)) {
			profile.addProperty("can_view_fans", vip(self));
			profile.addProperty("can_view_visitor", vip(self));
			profile.add("bylikes", page(cards(followers(self)), 1, "users").get("users"));
			profile.add("visitors", page(cards(visitors(self)), 1, "users").get("users"));
		}
		return profile;
	}

	private boolean vip(String id) {
		JsonElement vip = server.users.get(id).get("vip");
		return vip != null && vip.getAsBoolean();
	}

	/** Who follows self, the newest accounts first, less those self blocked. */
	private List<String> followers(String self) {
		List<String> ids = new ArrayList<String>();
		for (String id : reversed(server.users.keySet())) {
			if (AppServer.setOf(server.follows, id).contains(self) && !blocked(self, id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** Who viewed self, the latest first, each once, less those self blocked. */
	private List<String> visitors(String self) {
		Set<String> ids = new LinkedHashSet<String>();
		for (String[] visit : reversed(server.visits)) {
			if (visit[1].equals(self) && !blocked(self, visit[0])) {
				ids.add(visit[0]);
			}
		}
		return new ArrayList<String>(ids);
	}

	private List<JsonElement> cards(List<String> ids) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (String id : ids) {
			list.add(card(id));
		}
		return list;
	}

	/** Users who follow each other with self. */
	private Set<String> friends(String self) {
		Set<String> friends = new LinkedHashSet<String>();
		for (String id : reversed(AppServer.setOf(server.follows, self))) {
			if (AppServer.setOf(server.follows, id).contains(self) && !blocked(self, id)) {
				friends.add(id);
			}
		}
		return friends;
	}

	/** Tells the feed's author, through its pushes, what self did to the feed (model "feed"). */
	private void news(JsonObject feed, String self, String action, String body) {
		String author = feed.get("user_id").getAsString();
		if (author.equals(self) || blocked(author, self)) {
			return;
		}
		JsonObject about = new JsonObject();
		about.add("id", feed.get("id"));
		about.addProperty("user_id", self);
		about.addProperty("action", action);
		about.add("user_avatar_url", server.users.get(self).get("avatar_url"));
		about.addProperty("created_at", now());
		server.chat().push(author, self, "feed", about, body);
	}

	/** Whether self blocked the other user: what the other does no longer reaches self. */
	private boolean blocked(String self, String other) {
		return AppServer.setOf(server.blocks, self).contains(other);
	}

	private JsonObject feedJson(JsonObject f, String self) {
		JsonObject r = f.deepCopy();
		String id = f.get("id").getAsString();
		JsonObject u = server.users.get(f.get("user_id").getAsString());
		r.addProperty("user_nickname", u.get("nickname").getAsString());
		r.addProperty("user_avatar_url", u.get("avatar_url").getAsString());
		r.addProperty("user_sex", u.get("sex").getAsString());
		r.addProperty("user_vip", vip(f.get("user_id").getAsString()));
		r.addProperty("is_like", likesOf(id).containsKey(self));
		r.add("like_users", toArray(likers(likesOf(id), PER_PAGE)));
		r.addProperty("like_users_num", String.valueOf(likesOf(id).size()));
		r.add("feed_comments", toArray(commentsJson(commentsOf(id), PER_PAGE)));
		r.addProperty("feed_comments_num", String.valueOf(commentsOf(id).size()));
		return r;
	}

	/** The newest likers first. */
	private List<JsonElement> likers(Map<String, Long> liked, int max) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (String id : reversed(liked.keySet())) {
			if (list.size() < max) {
				JsonObject u = server.users.get(id);
				JsonObject l = new JsonObject();
				l.addProperty("id", id);
				l.addProperty("nickname", u.get("nickname").getAsString());
				l.addProperty("avatar_url", u.get("avatar_url").getAsString());
				l.addProperty("sex", u.get("sex").getAsInt());
				l.addProperty("like_at", liked.get(id));
				list.add(l);
			}
		}
		return list;
	}

	/** The newest comments first. */
	private List<JsonElement> commentsJson(List<JsonObject> said, int max) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject c : reversed(said)) {
			if (list.size() < max) {
				list.add(commentJson(c));
			}
		}
		return list;
	}

	private JsonObject commentJson(JsonObject c) {
		JsonObject r = c.deepCopy();
		JsonObject u = server.users.get(c.get("user_id").getAsString());
		r.addProperty("user_nickname", u.get("nickname").getAsString());
		r.addProperty("user_avatar_url", u.get("avatar_url").getAsString());
		return r;
	}

	/** A user as the follower, visitor, friend and block lists show one. */
	private JsonObject card(String id) {
		JsonObject u = server.users.get(id);
		JsonObject c = new JsonObject();
		c.addProperty("id", Integer.parseInt(id));
		for (String key : new String[] {"nickname", "avatar_url", "sex", "age", "country"}) {
			if (u.get(key) != null) {
				c.add(key, u.get(key));
			}
		}
		return c;
	}

	/** One page of the list, with current_page and total_page. */
	private static JsonObject page(List<JsonElement> list, int page, String name) {
		JsonObject r = AppServer.ok();
		r.addProperty("current_page", page);
		r.addProperty("total_page", Math.max(1, (list.size() + PER_PAGE - 1) / PER_PAGE));
		r.add(name, toArray(list.subList(Math.min(list.size(), (page - 1) * PER_PAGE), Math.min(list.size(), page * PER_PAGE))));
		return r;
	}

	private static JsonArray toArray(List<JsonElement> list) {
		JsonArray a = new JsonArray();
		for (JsonElement e : list) {
			a.add(e);
		}
		return a;
	}

	private static JsonObject withOk(JsonObject r) {
		r.addProperty("error", BaseProtocol.ErrorNone);
		r.addProperty("error_reason", "OK");
		return r;
	}

	private Map<String, Long> likesOf(String feedId) {
		if (!likes.containsKey(feedId)) {
			likes.put(feedId, new LinkedHashMap<String, Long>());
		}
		return likes.get(feedId);
	}

	private List<JsonObject> commentsOf(String feedId) {
		if (!comments.containsKey(feedId)) {
			comments.put(feedId, new ArrayList<JsonObject>());
		}
		return comments.get(feedId);
	}

	private static <T> List<T> reversed(Iterable<T> items) {
		List<T> list = new ArrayList<T>();
		for (T item : items) {
			list.add(item);
		}
		Collections.reverse(list);
		return list;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
