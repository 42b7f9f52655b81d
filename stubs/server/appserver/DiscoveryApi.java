/*
 * Stand-in for the app's server, one area of it: Discovery and profiles: online users, search, greets, follows, blocks, reports, shake, profile editing.
 * Its state is in memory beside AppServer's accounts and sessions. The people it finds are the other
 * accounts on the server; the choice lists of the profile fields and the search are its own data.
 * Ads are the server's data too: they are made by a test's own call (addAd).
 */
package appserver;

import com.app.model.protocol.BaseProtocol;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiscoveryApi {
	/** choices of the profile fields and of the search: field -> {id, name, id, name ...} */
	private static final Map<String, String[]> OPTIONS = new HashMap<String, String[]>();
	/** fields whose value is a comma list of choices, kept as names with their ids in <field>_ids */
	private static final String[] TAGS = {"characters", "sports", "musics", "foods", "opposites", "movies", "books", "footprints"};
	static {
		String[] languages = {"en", "English", "zh", "Chinese", "es", "Spanish", "fr", "French", "ar", "Arabic"};
		OPTIONS.put("language", languages);
		OPTIONS.put("speaking", languages);
		OPTIONS.put("country_id", new String[] {"1", "United States", "2", "China", "3", "United Kingdom", "4", "France", "5", "Brazil"});
		OPTIONS.put("sex", new String[] {"0", "Woman", "1", "Man"});
		OPTIONS.put("age", new String[] {"18-25", "18-25", "26-35", "26-35", "36-45", "36-45", "46-65", "46-65"});
		OPTIONS.put("marriage", new String[] {"1", "Single", "2", "Divorced", "3", "Widowed"});
		OPTIONS.put("sexual_orientation", new String[] {"1", "Straight", "2", "Gay", "3", "Bisexual"});
		OPTIONS.put("purpose", new String[] {"1", "Friendship", "2", "Dating", "3", "Marriage"});
		OPTIONS.put("industry", new String[] {"1", "IT", "2", "Education", "3", "Finance", "4", "Health"});
		OPTIONS.put("constellation", new String[] {"1", "Aries", "2", "Taurus", "3", "Gemini", "4", "Cancer", "5", "Leo", "6", "Virgo",
				"7", "Libra", "8", "Scorpio", "9", "Sagittarius", "10", "Capricorn", "11", "Aquarius", "12", "Pisces"});
		OPTIONS.put("characters", new String[] {"1", "Kind", "2", "Funny", "3", "Shy", "4", "Outgoing"});
		OPTIONS.put("sports", new String[] {"1", "Running", "2", "Swimming", "3", "Football"});
		OPTIONS.put("musics", new String[] {"1", "Pop", "2", "Rock", "3", "Jazz"});
		OPTIONS.put("foods", new String[] {"1", "Pizza", "2", "Sushi", "3", "Noodles"});
		OPTIONS.put("opposites", new String[] {"1", "Gentle", "2", "Humorous", "3", "Honest"});
		OPTIONS.put("movies", new String[] {"1", "Comedy", "2", "Drama", "3", "Action"});
		OPTIONS.put("books", new String[] {"1", "Novels", "2", "History", "3", "Poetry"});
		OPTIONS.put("footprints", new String[] {"1", "Paris", "2", "Tokyo", "3", "New York"});
	}

	private final AppServer server;
	/** greets: {from id, to id, time in ms} */
	private final List<String[]> greets = new ArrayList<String[]>();
	/** when each account last began a shake */
	private final Map<String, Long> shakes = new HashMap<String, Long>();
	/** ads: id, location (1 home, 2 search), image, url, show_url, action_type, position_index, clicks */
	private final List<JsonObject> ads = new ArrayList<JsonObject>();
	/** accounts that sent their review screenshot */
	private final Set<String> reviewed = new HashSet<String>();

	DiscoveryApi(AppServer server) {
		this.server = server;
	}

	/** Puts an ad on the server at a location (1 the online tab, 2 the search list). */
	public synchronized JsonObject addAd(int location, int positionIndex, int actionType, String showUrl, String image) {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", AppServer.toInt(server.newId()));
		ad.addProperty("location", location);
		ad.addProperty("position_index", positionIndex);
		ad.addProperty("action_type", actionType);
		ad.addProperty("show_url", showUrl);
		ad.addProperty("url", showUrl);
		ad.addProperty("image", image);
		ad.addProperty("clicks", 0);
		ads.add(ad);
		return ad;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		String uid = p.get("user_id");
		if (path.equals("/api/users/profile")) {
			String id = AppServer.empty(p.get("id")) ? self : p.get("id");
			JsonObject user = server.users.get(id);
			if (user == null) {
				return AppServer.error(AppServer.FAIL, "No such user");
			}
			if (!id.equals(self)) {
				server.visits.add(new String[] {self, id, String.valueOf(System.currentTimeMillis())});
				news(id, self, "user_visit", "visited you");
			}
			return profile(user, self);
		}
		if (path.equals("/api/users/online_match_user") || path.equals("/api/users/search")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject u : server.users.values()) {
				if (visible(self, id(u)) && matches(u, p)) {
					found.add(u);
				}
			}
			return page(found, p, self, path.endsWith("search"));
		}
		if (path.equals("/api/users/search_options")) {
			JsonObject r = AppServer.ok();
			r.add("age_options", options("age", false));
			r.add("language_options", options("language", false));
			r.add("sex_options", options("sex", true));
			r.add("country_id_options", options("country_id", true));
			return r;
		}
		if (path.equals("/api/chats/ring")) {
			return greet(self, uid);
		}
		if (path.equals("/api/chats/batch_ring")) {
			int n = 0;
			for (String id : AppServer.empty(p.get("ids")) ? new String[0] : p.get("ids").split(",")) {
				n += greet(self, id).get("error").getAsInt() == BaseProtocol.ErrorNone ? 1 : 0;
			}
			return n == 0 ? AppServer.error(AppServer.FAIL, "Nobody to say hello to") : reason(AppServer.ok(), "Said hello to " + n);
		}
		if (path.equals("/api/users/recommend_match_user")) {
			JsonArray list = new JsonArray();
			int sex = server.users.get(self).get("sex").getAsInt();
			for (JsonObject u : server.users.values()) {
				// people of the other sex with a photo, not yet greeted today
				if (visible(self, id(u)) && !greetedToday(self, id(u)) && u.get("sex").getAsInt() != sex
						&& !AppServer.empty(u.get("avatar_url").getAsString())) {
					JsonObject g = new JsonObject();
					g.addProperty("id", id(u));
					g.addProperty("avatar_url", u.get("avatar_url").getAsString());
					list.add(g);
				}
			}
			JsonObject r = AppServer.ok();
			r.add("users", list);
			return r;
		}
		if (path.equals("/api/followers/follow") || path.equals("/api/followers/can_follow")) {
			boolean follow = path.endsWith("/follow");
			if (follow && !visible(self, uid)) {
				return AppServer.error(AppServer.FAIL, "You can't follow this user");
			}
			if (follow && AppServer.setOf(server.follows, self).add(uid)) {
				news(uid, self, "user_follow", "follows you");
			}
			JsonObject r = reason(AppServer.ok(), "Followed");
			boolean follows = AppServer.setOf(server.follows, self).contains(uid);
			// can_follow: whether self may still follow the user; the chat shows its follow bar then
			r.addProperty("followed", follow ? follows : !follows && visible(self, uid));
			return r;
		}
		if (path.startsWith("/api/followers/unfollow/")) {
			boolean was = AppServer.setOf(server.follows, self).remove(path.substring(path.lastIndexOf('/') + 1));
			return was ? reason(AppServer.ok(), "Unfollowed") : AppServer.error(AppServer.FAIL, "You don't follow this user");
		}
		if (path.equals("/api/users/complain_reasons")) {
			// type 1: the reasons of a report; otherwise the profile menu's choices (type 1 report, 2 block)
			JsonArray reasons = new JsonArray();
			boolean report = "1".equals(p.get("type"));
			String[] names = report ? new String[] {"Fake profile", "Harassment", "Spam or ads"} : new String[] {"Report", "Block"};
			for (int i = 0; i < names.length; i++) {
				JsonObject c = new JsonObject();
				c.addProperty("id", i + 1);
				c.addProperty("type", report ? 1 : i + 1);
				c.addProperty("reason", names[i]);
				reasons.add(c);
			}
			JsonObject r = AppServer.ok();
			r.add("reasons", reasons);
			return r;
		}
		if (path.equals("/api/users/block")) {
			if (!server.users.containsKey(uid) || uid.equals(self)) {
				return AppServer.error(AppServer.FAIL, "No such user");
			}
			AppServer.setOf(server.blocks, self).add(uid);
			AppServer.setOf(server.follows, self).remove(uid);
			return reason(AppServer.ok(), "Added to your blacklist");
		}
		if (path.equals("/api/users/shake")) {
			if ("begin".equals(p.get("status"))) {
				shakes.put(self, System.currentTimeMillis());
				return AppServer.ok();
			}
			if (!shakes.containsKey(self)) {
				return AppServer.error(AppServer.FAIL, "Shake your phone first");
			}
			// the match is whoever else began a shake in the last minute, the latest first
			String match = null;
			for (Map.Entry<String, Long> e : shakes.entrySet()) {
				if (visible(self, e.getKey()) && e.getValue() > System.currentTimeMillis() - 60000
						&& (match == null || e.getValue() > shakes.get(match))) {
					match = e.getKey();
				}
			}
			shakes.remove(self);
			List<JsonObject> found = new ArrayList<JsonObject>();
			if (match != null) {
				found.add(server.users.get(match));
			}
			return reason(page(found, new HashMap<String, String>(), self, false), match == null ? "Nobody else is shaking now" : "OK");
		}
		if (path.equals("/api/users/edit")) {
			return edit(server.users.get(self));
		}
		if (path.equals("/api/users/update")) {
			return update(server.users.get(self), p);
		}
		if (path.equals("/api/users/show_remind")) {
			JsonObject info = new JsonObject();
			info.addProperty("title", "Rate us");
			info.addProperty("content", "Rate the app in the store and send us a screenshot: ");
			info.addProperty("content_highlight", "a reward waits for you");
			info.addProperty("comment_button", "Rate now");
			info.addProperty("comment_url", "https://play.google.com/store/apps/details?id=");
			JsonObject r = AppServer.ok();
			r.addProperty("type", 3);
			r.addProperty("is_show", !reviewed.contains(self));
			r.add("comment_info", info);
			return r;
		}
		if (path.equals("/api/comment_images/create")) {
			String file = p.get("file");
			if (file == null || !file.startsWith(server.url() + "/uploads/")) {
				return AppServer.error(AppServer.FAIL, "Please choose your screenshot");
			}
			reviewed.add(self);
			JsonObject r = reason(AppServer.ok(), "Thank you, we will check your screenshot");
			r.addProperty("small_url", file);
			return r;
		}
		if (path.equals("/api/media")) {
			JsonArray list = new JsonArray();
			for (JsonObject ad : ads) {
				if (ad.get("location").getAsString().equals(p.get("location"))) {
					list.add(ad);
				}
			}
			JsonObject r = AppServer.ok();
			r.add("advertisings", list);
			return r;
		}
		if (path.equals("/api/media/click")) {
			for (JsonObject ad : ads) {
				if (ad.get("id").getAsString().equals(p.get("id"))) {
					ad.addProperty("clicks", ad.get("clicks").getAsInt() + 1);
					return AppServer.ok();
				}
			}
			return AppServer.error(AppServer.FAIL, "No such ad");
		}
		return null;
	}

	/** Tells the account, through its pushes, what another one did (model "user"). */
	private void news(String to, String from, String action, String body) {
		JsonObject about = new JsonObject();
		about.addProperty("id", from);
		about.addProperty("action", action);
		about.addProperty("avatar_small_url", server.users.get(from).get("avatar_url").getAsString());
		about.addProperty("created_at", System.currentTimeMillis() / 1000);
		server.chat().push(to, from, "user", about, body);
	}

	private static String id(JsonObject u) {
		return u.get("id").getAsString();
	}

	private static JsonObject reason(JsonObject r, String reason) {
		r.addProperty("error_reason", reason);
		return r;
	}

	/** Another account that neither of the two has blocked. */
	private boolean visible(String self, String other) {
		return other != null && !other.equals(self) && server.users.containsKey(other)
				&& !AppServer.setOf(server.blocks, self).contains(other) && !AppServer.setOf(server.blocks, other).contains(self);
	}

	/** The search criteria: age_range "18-25", sex, country_id, language (mother tongue or spoken). */
	private static boolean matches(JsonObject u, Map<String, String> p) {
		String range = p.get("age_range");
		if (range != null) {
			int age = u.get("age").getAsInt();
			String[] bounds = range.split("-");
			if (age < AppServer.toInt(bounds[0]) || age > AppServer.toInt(bounds[1])) {
				return false;
			}
		}
		if (p.get("sex") != null && !p.get("sex").equals(u.get("sex").getAsString())) {
			return false;
		}
		if (p.get("country_id") != null && !p.get("country_id").equals(text(u, "country_id"))) {
			return false;
		}
		String language = p.get("language");
		return language == null || language.equals(text(u, "language_ids")) || ("," + text(u, "speaking_ids") + ",").contains("," + language + ",");
	}

	private static String text(JsonObject u, String field) {
		return u.has(field) && !u.get(field).isJsonNull() ? u.get(field).getAsString() : "";
	}

	/** A page of users as the lists show them; the search's first page carries its ads. */
	private JsonObject page(List<JsonObject> found, Map<String, String> p, String self, boolean withAds) {
		int perPage = p.containsKey("per_page") ? AppServer.toInt(p.get("per_page")) : 60;
		int page = Math.max(1, AppServer.toInt(p.get("page")));
		JsonArray users = new JsonArray();
		for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
			JsonObject u = found.get(i);
			JsonObject s = new JsonObject();
			for (String field : new String[] {"id", "nickname", "avatar_url", "sex", "age", "height", "country"}) {
				if (u.has(field)) {
					s.add(field, u.get(field));
				}
			}
			s.addProperty("has_ring", greetedToday(self, id(u)));
			users.add(s);
		}
		JsonArray advertisings = new JsonArray();
		for (JsonObject ad : ads) {
			if (withAds && page == 1 && ad.get("location").getAsInt() == 2 && ad.get("position_index").getAsInt() <= users.size()) {
				advertisings.add(ad);
			}
		}
		JsonObject r = AppServer.ok();
		r.add("users", users);
		r.add("advertisings", advertisings);
		r.addProperty("current_page", page);
		r.addProperty("total_page", Math.max(1, (found.size() + perPage - 1) / perPage));
		return r;
	}

	private boolean greetedToday(String from, String to) {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		for (String[] g : greets) {
			if (g[0].equals(from) && g[1].equals(to) && Long.parseLong(g[2]) >= midnight.getTimeInMillis()) {
				return true;
			}
		}
		return false;
	}

	/** One greet a day to each other account; -400 says it was already sent today. */
	private JsonObject greet(String self, String uid) {
		if (!visible(self, uid)) {
			return AppServer.error(AppServer.FAIL, "You can't say hello to this user");
		}
		if (greetedToday(self, uid)) {
			return AppServer.error(-400, "You already said hello today");
		}
		greets.add(new String[] {self, uid, String.valueOf(System.currentTimeMillis())});
		return reason(AppServer.ok(), "Hello sent");
	}

	/** The account as its profile page shows it to self, with the relations between the two. */
	private JsonObject profile(JsonObject user, String self) {
		String id = id(user);
		JsonObject r = server.withSid(user, null);
		int fans = 0;
		for (Set<String> followed : server.follows.values()) {
			fans += followed.contains(id) ? 1 : 0;
		}
		Set<String> visitors = new HashSet<String>();
		for (String[] v : server.visits) {
			if (v[1].equals(id)) {
				visitors.add(v[0]);
			}
		}
		boolean vip = user.has("vip") && user.get("vip").getAsBoolean();
		r.addProperty("follow_num", AppServer.setOf(server.follows, id).size());
		r.addProperty("fans_num", fans);
		r.addProperty("last_visitor_num", visitors.size());
		r.addProperty("followed", AppServer.setOf(server.follows, self).contains(id));
		r.addProperty("ringed", greetedToday(self, id));
		// chatting is free with someone who follows you; otherwise it takes VIP
		boolean selfVip = server.users.get(self).has("vip") && server.users.get(self).get("vip").getAsBoolean();
		r.addProperty("can_chat", selfVip || AppServer.setOf(server.follows, id).contains(self));
		r.addProperty("fee_chat_url", "/m/products?fee_type=vip");
		r.addProperty("can_give_vip", !vip && !id.equals(self));
		if (!r.has("albums")) {
			r.add("albums", new JsonArray());
		}
		r.add("gifts", server.money.received(id));
		return server.feed.withLists(r, id, self);
	}

	/** The own profile as the edit screen loads it: values, and the choices of each field. */
	private JsonObject edit(JsonObject u) {
		JsonObject r = server.withSid(u, null);
		r.addProperty("sex_text", name("sex", text(u, "sex")));
		r.add("country_id_options", options("country_id", true));
		for (String field : new String[] {"marriage", "sexual_orientation", "purpose", "speaking", "industry", "constellation"}) {
			r.add(field + "_options", options(field, false));
		}
		for (String field : TAGS) {
			r.add(field + "_options", options(field, false));
		}
		return r;
	}

	/**
	 * Saves the edit screen's fields. A choice may come as its id or as its name (fields the user
	 * left alone come back as the names they were shown as): both are kept as names, with the ids
	 * in <field>_ids.
	 */
	private JsonObject update(JsonObject u, Map<String, String> p) {
		String nickname = p.get("nickname") == null ? "" : p.get("nickname").trim();
		if (nickname.length() < 2 || nickname.length() > 32) {
			return AppServer.error(AppServer.FAIL, "A nickname has 2 to 32 characters");
		}
		for (String field : new String[] {"nickname", "birthday", "region", "monologue", "often_regions", "custom_tags"}) {
			u.addProperty(field, p.get(field));
		}
		for (String field : TAGS) {
			u.addProperty("custom_" + field, p.get("custom_" + field));
		}
		u.addProperty("age", AppServer.age(p.get("birthday")));
		u.addProperty("sex", AppServer.toInt(p.get("sex")));
		u.addProperty("height", AppServer.toInt(p.get("height")));
		u.addProperty("weight", AppServer.toInt(p.get("weight")));
		u.addProperty("country_id", AppServer.toInt(p.get("country_id")));
		u.addProperty("country", name("country_id", p.get("country_id")));
		String[] chosen = {"language", "marriage", "speaking", "purpose", "sexual_orientation", "industry", "constellation"};
		for (String field : chosen) {
			choose(u, field, p.get(field));
		}
		for (String field : TAGS) {
			choose(u, field, p.get(field));
		}
		return reason(edit(u), "Saved");
	}

	/** Keeps the choices of a field given as ids or names, e.g. "1,Funny," as "Kind,Funny" and "1,2". */
	private static void choose(JsonObject u, String field, String value) {
		String[] option = OPTIONS.get(field);
		StringBuilder ids = new StringBuilder(), names = new StringBuilder();
		for (String v : value == null ? new String[0] : value.split(",")) {
			for (int i = 0; i < option.length; i += 2) {
				if (v.trim().length() > 0 && (v.trim().equals(option[i]) || v.trim().equals(option[i + 1]))) {
					ids.append(ids.length() > 0 ? "," : "").append(option[i]);
					names.append(names.length() > 0 ? "," : "").append(option[i + 1]);
				}
			}
		}
		u.addProperty(field, names.toString());
		u.addProperty(field + "_ids", ids.toString());
	}

	private static String name(String field, String id) {
		String[] option = OPTIONS.get(field);
		for (int i = 0; i < option.length; i += 2) {
			if (option[i].equals(id)) {
				return option[i + 1];
			}
		}
		return "";
	}

	/** {list: [{id, name}]}, the ids as numbers where the app reads them so. */
	private static JsonObject options(String field, boolean numeric) {
		String[] option = OPTIONS.get(field);
		JsonArray list = new JsonArray();
		for (int i = 0; i < option.length; i += 2) {
			JsonObject o = new JsonObject();
			if (numeric) {
				o.addProperty("id", Integer.parseInt(option[i]));
			} else {
				o.addProperty("id", option[i]);
			}
			o.addProperty("name", option[i + 1]);
			list.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("list", list);
		return r;
	}
}
