/*
 * Stand-in for the app's server: a small HTTP server (JDK HttpServer and Gson) on 127.0.0.1 that
 * keeps everything in memory and starts empty. It answers the app's /api paths with the field
 * names of the app's protocol beans. Sessions are the "sid" common field that the app sends with
 * every request: /api/users/active hands one out, login and register bind it to an account.
 * The accounts, sessions and uploads live here; each area's endpoints are in its own class
 * (AccountApi, DiscoveryApi, ChatApi, FeedApi, MoneyApi), tried in turn once the session has an
 * account. Uploaded files (multipart fields) are kept and served back at /uploads/; the web pages
 * under /m/ are MoneyApi's.
 */
package appserver;

import com.app.model.protocol.BaseProtocol;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer implements HttpHandler {
	/** a refused request: any code other than BaseProtocol.ErrorNone */
	static final int FAIL = -1;
	private final HttpServer server;
	private final Gson gson = new Gson();
	/** accounts by id */
	final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	final Map<String, String> passwords = new HashMap<String, String>();
	/** sid -> account id ("" while the session has no account) */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** who follows whom: follower id -> the ids followed, in order */
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** blocker id -> the ids blocked, in order */
	final Map<String, Set<String>> blocks = new HashMap<String, Set<String>>();
	/** profile visits, oldest first: {visitor id, visited id, time in ms} */
	final List<String[]> visits = new ArrayList<String[]>();
	/** uploaded files by name, served at /uploads/name */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final AccountApi account = new AccountApi(this);
	/** discovery's state: ads are made through it */
	public final DiscoveryApi discovery = new DiscoveryApi(this);
	private final ChatApi chat = new ChatApi(this);
	final FeedApi feed = new FeedApi(this);
	/** gifts, coins and payments; a test gives coins and fills the shop through it */
	public final MoneyApi money = new MoneyApi(this);
	/** the fields of the last request to each path, common fields included */
	public final Map<String, Map<String, String>> lastRequest = new ConcurrentHashMap<String, Map<String, String>>();
	private int nextId = 1000;

	public AppServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The messaging area, for what other areas and tests have it send, push or post. */
	public ChatApi chat() {
		return chat;
	}

	public void stop() {
		server.stop(0);
	}

	/** Makes an account as /api/users/register does, and returns it with its new session. */
	public synchronized JsonObject createAccount(String loginName, String password, String nickname, int sex) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, "");
		Map<String, String> p = new HashMap<String, String>();
		p.put("login_name", loginName);
		p.put("password", password);
		p.put("nickname", nickname);
		p.put("sex", String.valueOf(sex));
		p.put("birthday", "1990-01-01");
		p.put("sid", sid);
		return register(p);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/uploads/")) {
				byte[] file = uploads.get(path.substring("/uploads/".length()));
				ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
				if (file != null) {
					ex.getResponseBody().write(file);
				}
				ex.close();
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod())) {
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = readAll(ex.getRequestBody());
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
				} else {
					parseForm(new String(body, "utf-8"), p);
				}
			}
			lastRequest.put(path, p);
			if (path.startsWith("/m/")) {
				String page;
				synchronized (this) {
					page = money.page(path, p, sessions.get(p.get("sid")));
				}
				byte[] html = page == null ? new byte[0] : page.getBytes("utf-8");
				ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
				ex.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : html.length);
				ex.getResponseBody().write(html);
				ex.close();
				return;
			}
			JsonObject reply;
			synchronized (this) {
				reply = route(path, p);
			}
			byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes("utf-8");
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private JsonObject route(String path, Map<String, String> p) {
		if (path.equals("/api/servers")) {
			JsonObject r = ok();
			r.add("servers", new JsonArray());
			return r;
		}
		if (path.equals("/api/ping")) {
			return ok();
		}
		if (path.equals("/api/users/active")) {
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, "");
			JsonObject r = ok();
			r.addProperty("sid", sid);
			return r;
		}
		if (path.equals("/api/users/register")) {
			if (!sessions.containsKey(p.get("sid"))) {
				return error(BaseProtocol.ErrorNeedLogin, "Please start the app again");
			}
			if (!empty(p.get("login_name")) && findByLogin(p.get("login_name")) != null) {
				return error(FAIL, "This account already exists");
			}
			boolean made = empty(p.get("login_name"));
			JsonObject r = register(p);
			r.addProperty("error_reason", made ? "Welcome! Your account is " + p.get("login_name") + ", your password "
					+ p.get("password") : "Welcome");
			return r;
		}
		if (path.equals("/api/users/login")) {
			JsonObject user = findByLogin(p.get("login_name"));
			String id = user == null ? null : user.get("id").getAsString();
			if (id == null || !passwords.get(id).equals(p.get("password"))) {
				return error(FAIL, "Wrong account or password");
			}
			String sid = p.get("sid");
			if (empty(sid)) {
				sid = UUID.randomUUID().toString();
			}
			sessions.put(sid, id);
			JsonObject r = withSid(user, sid);
			r.addProperty("error_reason", "Welcome back");
			return r;
		}
		JsonObject open = account.open(path, p);
		if (open != null) {
			return open;
		}
		String self = sessions.get(p.get("sid"));
		if (empty(self)) {
			return error(BaseProtocol.ErrorNeedLogin, "Please log in");
		}
		users.get(self).addProperty("last_active_at", System.currentTimeMillis() / 1000);
		if (path.equals("/api/users/push_token")) {
			users.get(self).addProperty("push_token", p.get("push_token"));
			return ok();
		}
		JsonObject r = account.route(path, p, self);
		if (r == null) {
			r = discovery.route(path, p, self);
		}
		if (r == null) {
			r = chat.route(path, p, self);
		}
		if (r == null) {
			r = feed.route(path, p, self);
		}
		if (r == null) {
			r = money.route(path, p, self);
		}
		return r;
	}

	/** The sign-up screen sends no account name or password: the server makes them, and its reply tells them. */
	JsonObject register(Map<String, String> p) {
		String id = newId();
		if (empty(p.get("login_name"))) {
			p.put("login_name", "u" + id);
		}
		if (empty(p.get("password"))) {
			p.put("password", UUID.randomUUID().toString().substring(0, 8));
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", id);
		u.addProperty("login_name", p.get("login_name"));
		u.addProperty("nickname", p.get("nickname"));
		u.addProperty("sex", toInt(p.get("sex")));
		u.addProperty("birthday", p.get("birthday"));
		u.addProperty("age", age(p.get("birthday")));
		u.addProperty("avatar_url", p.get("avatar_url") == null ? "" : p.get("avatar_url"));
		u.addProperty("country", "");
		users.put(id, u);
		passwords.put(id, p.get("password"));
		sessions.put(p.get("sid"), id);
		return withSid(u, p.get("sid"));
	}

	/** A new id for an account, or for anything an area keeps. */
	String newId() {
		return String.valueOf(nextId++);
	}

	/** The ids in the map's set for the key, made when first asked for. */
	static Set<String> setOf(Map<String, Set<String>> map, String key) {
		Set<String> set = map.get(key);
		if (set == null) {
			set = new LinkedHashSet<String>();
			map.put(key, set);
		}
		return set;
	}

	JsonObject findByLogin(String loginName) {
		for (JsonObject u : users.values()) {
			if (u.get("login_name").getAsString().equals(loginName)) {
				return u;
			}
		}
		return null;
	}

	JsonObject withSid(JsonObject user, String sid) {
		JsonObject r = user.deepCopy();
		r.addProperty("error", BaseProtocol.ErrorNone);
		r.addProperty("error_reason", "OK");
		if (sid != null) {
			r.addProperty("sid", sid);
		}
		return r;
	}

	static int age(String birthday) {
		try {
			int year = Integer.parseInt(birthday.substring(0, 4));
			return Calendar.getInstance().get(Calendar.YEAR) - year;
		} catch (Exception e) {
			return 0;
		}
	}

	/** A success; the app shows its reason as a toast in places, so it always has one. */
	static JsonObject ok() {
		JsonObject r = new JsonObject();
		r.addProperty("error", BaseProtocol.ErrorNone);
		r.addProperty("error_reason", "OK");
		return r;
	}

	static JsonObject error(int code, String reason) {
		JsonObject r = new JsonObject();
		r.addProperty("error", code);
		r.addProperty("error_reason", reason);
		return r;
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws Exception {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), "utf-8"), URLDecoder.decode(pair.substring(i + 1), "utf-8"));
			}
		}
	}

	/**
	 * Multipart form: text fields go into the map as they are; a file field is kept as an upload
	 * and the map holds the URL it is served back at.
	 */
	private void parseMultipart(byte[] body, String boundary, Map<String, String> into) throws Exception {
		String text = new String(body, "ISO-8859-1");
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = text.substring(start, headEnd);
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName == null) {
				into.put(name, new String(text.substring(headEnd + 4, next).getBytes("ISO-8859-1"), "utf-8"));
			} else {
				String stored = UUID.randomUUID().toString().substring(0, 8) + "_" + fileName;
				uploads.put(stored, text.substring(headEnd + 4, next).getBytes("ISO-8859-1"));
				into.put(name, url() + "/uploads/" + stored);
			}
			at = next + 2;
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf("; " + name + "=\"");
		if (i < 0) {
			return null;
		}
		i += name.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

}
