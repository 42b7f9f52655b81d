/*
 * Stand-in for the app's server, one area of it: Account and photos: third-party sign-in, avatar, password reminder, countries, albums.
 * Its state is in memory beside AppServer's accounts and sessions.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class AccountApi {
	private final AppServer server;
	/** "third_name:id" -> the account id that sign-in made */
	private final Map<String, String> thirdAccounts = new HashMap<String, String>();
	/** the password reminders sent, oldest first: {to, text}; there is no mail server */
	final List<String[]> mails = new ArrayList<String[]>();

	AccountApi(AppServer server) {
		this.server = server;
	}

	/** The paths that need no signed-in account: sign-in through another service, the password reminder, countries. */
	JsonObject open(String path, Map<String, String> p) {
		if (path.equals("/api/users/third_auth")) {
			String third = p.get("third_name");
			String thirdId = "qq".equals(third) ? p.get("openid") : p.get("id");
			if (AppServer.empty(third) || AppServer.empty(thirdId) || AppServer.empty(p.get("access_token"))) {
				return AppServer.error(AppServer.FAIL, "Sign-in failed");
			}
			String sid = AppServer.empty(p.get("sid")) ? UUID.randomUUID().toString() : p.get("sid");
			String id = thirdAccounts.get(third + ":" + thirdId);
			if (id == null) {
				Map<String, String> reg = new HashMap<String, String>();
				reg.put("login_name", third + "_" + thirdId);
				reg.put("password", UUID.randomUUID().toString());
				reg.put("nickname", AppServer.empty(p.get("name")) ? third + " user" : p.get("name"));
				reg.put("sid", sid);
				id = server.register(reg).get("id").getAsString();
				thirdAccounts.put(third + ":" + thirdId, id);
			}
			server.sessions.put(sid, id);
			return server.withSid(server.users.get(id), sid);
		}
		if (path.equals("/api/users/req_passwd")) {
			JsonObject user = server.findByLogin(p.get("email"));
			if (user == null) {
				return AppServer.error(AppServer.FAIL, "No account with this email");
			}
			mails.add(new String[] {p.get("email"), "Your password: " + server.passwords.get(user.get("id").getAsString())});
			JsonObject r = AppServer.ok();
			r.addProperty("error_reason", "Your password has been sent to " + p.get("email"));
			return r;
		}
		if (path.equals("/api/users/countries")) {
			JsonArray countries = new JsonArray();
			for (String code : Locale.getISOCountries()) {
				JsonObject c = new JsonObject();
				c.addProperty("name", new Locale("", code).getDisplayCountry(Locale.ENGLISH));
				c.addProperty("code", code);
				countries.add(c);
			}
			JsonObject r = AppServer.ok();
			r.add("countries", countries);
			return r;
		}
		return null;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		JsonObject me = server.users.get(self);
		if (path.equals("/api/users/create_avatar")) {
			if (AppServer.empty(p.get("file"))) {
				return AppServer.error(AppServer.FAIL, "No picture");
			}
			me.addProperty("avatar_url", p.get("file"));
			me.addProperty("avatar_auth", 0);
			JsonObject r = AppServer.ok();
			r.addProperty("error_reason", "Your photo is waiting for review");
			r.addProperty("small_url", p.get("file"));
			r.addProperty("avatar_auth", 0);
			return r;
		}
		if (path.equals("/api/albums")) {
			JsonObject user = server.users.get(AppServer.empty(p.get("user_id")) ? self : p.get("user_id"));
			if (user == null) {
				return AppServer.error(AppServer.FAIL, "No such user");
			}
			JsonArray all = albums(user);
			int perPage = AppServer.empty(p.get("per_page")) ? 30 : AppServer.toInt(p.get("per_page"));
			int page = Math.max(1, AppServer.toInt(p.get("page")));
			JsonArray albums = new JsonArray();
			for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
				albums.add(all.get(i));
			}
			JsonObject r = AppServer.ok();
			r.add("albums", albums);
			r.addProperty("current_page", page);
			r.addProperty("total_page", Math.max(1, (all.size() + perPage - 1) / perPage));
			return r;
		}
		if (path.equals("/api/albums/create")) {
			if (AppServer.empty(p.get("file"))) {
				return AppServer.error(AppServer.FAIL, "No picture");
			}
			JsonObject photo = new JsonObject();
			photo.addProperty("id", server.newId());
			photo.addProperty("small_url", p.get("file"));
			photo.addProperty("big_url", p.get("file"));
			albums(me).add(photo);
			JsonObject r = AppServer.ok();
			r.addProperty("error_reason", "Photo added");
			return r;
		}
		if (path.equals("/api/albums/delete")) {
			List<String> ids = Arrays.asList(String.valueOf(p.get("ids")).split(","));
			JsonArray kept = new JsonArray();
			for (JsonElement photo : albums(me)) {
				if (!ids.contains(photo.getAsJsonObject().get("id").getAsString())) {
					kept.add(photo);
				}
			}
			me.add("albums", kept);
			JsonObject r = AppServer.ok();
			r.addProperty("error_reason", "Photos deleted");
			return r;
		}
		return null;
	}

	/** The user's album, kept in the account so that the profile carries it too. */
	private static JsonArray albums(JsonObject user) {
		if (!user.has("albums")) {
			user.add("albums", new JsonArray());
		}
		return user.getAsJsonArray("albums");
	}
}
