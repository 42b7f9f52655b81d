/*
 * Stand-in for the app's server, one area of it: Gifts, payments, account money and settings.
 * Its state is in memory beside AppServer's accounts and sessions, and starts empty: the gift shop,
 * the products and the released app versions are what a test's own calls put there, and an
 * account's coins are what the server gives it (none at sign-up; a test may give some with
 * giveCoins). Coins given as gifts become the receiver's earnings, in dollars, which can be
 * withdrawn to an Alipay account or exchanged back for coins.
 * Payments: the pages under /m/ list products, choosing one makes an order, and its payment links
 * make a payment for the chosen channel, with what that channel's SDK needs. Billing is not
 * rebuilt: nothing here ever marks a payment paid, so no product is ever granted.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyApi {
	/** rows on a page of the gift shop and of the gift lists */
	static final int PAGE = 12;
	/** what a dollar of earnings is worth in coins */
	static final int COINS_PER_DOLLAR = 100;
	private final AppServer server;
	private final List<JsonObject> gifts = new ArrayList<JsonObject>();
	private final Map<String, Integer> coins = new HashMap<String, Integer>();
	/** earnings in cents, by account */
	private final Map<String, Integer> cents = new HashMap<String, Integer>();
	/** gifts given, oldest first: sender_id, receiver_id, gift, number, total_amount, created_at */
	private final List<JsonObject> userGifts = new ArrayList<JsonObject>();
	public final List<JsonObject> withdrawals = new ArrayList<JsonObject>();
	public final List<JsonObject> suggests = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> notifySettings = new HashMap<String, JsonObject>();
	private final List<JsonObject> products = new ArrayList<JsonObject>();
	public final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	public final Map<String, JsonObject> payments = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> releases = new ArrayList<JsonObject>();
	private KeyPair alipayKeys;

	MoneyApi(AppServer server) {
		this.server = server;
	}

	/** Puts a gift in the shop; returns its id. */
	public synchronized int addGift(String name, int price) {
		JsonObject g = new JsonObject();
		g.addProperty("id", Integer.parseInt(server.newId()));
		g.addProperty("name", name);
		g.addProperty("amount", price);
		g.addProperty("static_image_small_url", server.url() + "/uploads/gift.png");
		g.addProperty("static_image_big_url", server.url() + "/uploads/gift.png");
		g.addProperty("dynamic_image_url", server.url() + "/uploads/gift.gif");
		g.addProperty("status", 1);
		g.addProperty("status_text", "");
		g.addProperty("description", name);
		g.addProperty("rank", String.valueOf(gifts.size() + 1));
		gifts.add(g);
		return g.get("id").getAsInt();
	}

	/** Gives the account coins, as the server's staff would; no payment does this. */
	public synchronized void giveCoins(String userId, int n) {
		coins.put(userId, coins(userId) + n);
	}

	public synchronized int coins(String userId) {
		return coins.containsKey(userId) ? coins.get(userId) : 0;
	}

	/** The account's earnings in dollars. */
	public synchronized float dollars(String userId) {
		return cents(userId) / 100f;
	}

	/** Puts a product on the pay pages: fee_type "money" (coins) or "vip"; price in dollars. */
	public synchronized String addProduct(String feeType, String name, String price) {
		JsonObject p = new JsonObject();
		p.addProperty("id", server.newId());
		p.addProperty("fee_type", feeType);
		p.addProperty("name", name);
		p.addProperty("price", price);
		products.add(p);
		return p.get("id").getAsString();
	}

	/** Releases a version of the app: its file is served back at /uploads/. */
	public synchronized void addRelease(int code, String version, String feature, byte[] apk) {
		String name = "app-" + version + ".apk";
		server.uploads.put(name, apk);
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("version", version);
		r.addProperty("feature", feature);
		r.addProperty("soft", server.url() + "/uploads/" + name);
		releases.add(r);
	}

	public synchronized JsonObject notifySetting(String userId) {
		JsonObject s = notifySettings.get(userId);
		if (s == null) {
			s = new JsonObject();
			for (String key : NOTIFY_KEYS) {
				s.addProperty(key, 1);
			}
			notifySettings.put(userId, s);
		}
		return s;
	}

	private static final String[] NOTIFY_KEYS = {"sound", "vibrate", "new_visit", "new_chat", "new_follower",
			"new_feed_like", "new_feed_comment"};

	private int cents(String userId) {
		return cents.containsKey(userId) ? cents.get(userId) : 0;
	}

	/** The reply to the path, or null where the path is not this area's. self is the caller's account id. */
	JsonObject route(String path, Map<String, String> p, String self) {
		if (path.equals("/api/gifts")) {
			JsonObject r = page(gifts, p, "gifts");
			r.addProperty("user_money", coins(self));
			return r;
		}
		if (path.equals("/api/gifts/give")) {
			return give(p, self);
		}
		if (path.equals("/api/user_gifts/received_list") || path.equals("/api/user_gifts/send_list")) {
			boolean received = path.endsWith("received_list");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			int number = 0;
			int total = 0;
			for (int i = userGifts.size() - 1; i >= 0; i--) {
				JsonObject g = userGifts.get(i);
				if (g.get(received ? "receiver_id" : "sender_id").getAsString().equals(self)) {
					JsonObject row = g.deepCopy();
					String other = g.get(received ? "sender_id" : "receiver_id").getAsString();
					row.addProperty(received ? "sender_id" : "user_id", other);
					row.add(received ? "sender_user" : "user", shortUser(other));
					mine.add(row);
					number += g.get("number").getAsInt();
					total += g.get("total_amount").getAsInt();
				}
			}
			JsonObject r = page(mine, p, "user_gifts");
			if (received) {
				r.addProperty("received_total_number", number);
				r.addProperty("total_dollar_money", total / (float) COINS_PER_DOLLAR);
			} else {
				r.addProperty("send_total_number", number);
			}
			return r;
		}
		if (path.equals("/api/user_accounts/info")) {
			JsonObject r = AppServer.ok();
			r.addProperty("dollar_money", dollars(self));
			r.addProperty("exchange_gold", cents(self) * COINS_PER_DOLLAR / 100);
			return r;
		}
		if (path.equals("/api/user_accounts/withdrawal")) {
			return withdraw(p, self);
		}
		if (path.equals("/api/users/logout")) {
			server.sessions.remove(p.get("sid"));
			String sid = java.util.UUID.randomUUID().toString();
			server.sessions.put(sid, "");
			JsonObject r = AppServer.ok();
			r.addProperty("sid", sid);
			return r;
		}
		if (path.equals("/api/users/change_password")) {
			String pw = p.get("new_password") == null ? "" : p.get("new_password");
			if (!server.passwords.get(self).equals(p.get("old_password"))) {
				return AppServer.error(AppServer.FAIL, "The old password is wrong");
			}
			if (pw.length() < 4 || pw.length() > 32) {
				return AppServer.error(AppServer.FAIL, "A password has 4 to 32 characters");
			}
			server.passwords.put(self, pw);
			JsonObject r = AppServer.ok();
			r.addProperty("sid", p.get("sid"));
			r.addProperty("error_reason", "Password changed");
			return r;
		}
		if (path.equals("/api/suggests/create")) {
			if (p.get("content") == null || p.get("content").trim().isEmpty()) {
				return AppServer.error(AppServer.FAIL, "Please write something");
			}
			JsonObject s = new JsonObject();
			s.addProperty("user_id", self);
			s.addProperty("content", p.get("content"));
			suggests.add(s);
			return AppServer.ok();
		}
		if (path.equals("/api/users/notifies_setting")) {
			JsonObject r = notifySetting(self).deepCopy();
			r.addProperty("error", 0);
			r.addProperty("error_reason", "OK");
			return r;
		}
		if (path.equals("/api/users/notifies_setting_update")) {
			for (String key : NOTIFY_KEYS) {
				if (p.containsKey(key)) {
					notifySetting(self).addProperty(key, AppServer.toInt(p.get(key)) == 0 ? 0 : 1);
				}
			}
			return AppServer.ok();
		}
		if (path.equals("/api/soft_versions/latest")) {
			JsonObject r = AppServer.ok();
			JsonObject latest = releases.isEmpty() ? null : releases.get(releases.size() - 1);
			if (latest != null && latest.get("code").getAsInt() > AppServer.toInt(p.get("version_code"))) {
				for (String key : latest.keySet()) {
					r.add(key, latest.get(key));
				}
				JsonArray softs = new JsonArray();
				softs.add(latest.get("soft"));
				r.add("softs", softs);
			}
			return r;
		}
		if (path.equals("/api/payments/create")) {
			return pay(p, self);
		}
		// where a payment's channel would report it (none ever does): the caller's payments
		if (path.equals("/api/payments")) {
			JsonObject r = AppServer.ok();
			JsonArray list = new JsonArray();
			for (JsonObject pay : payments.values()) {
				if (pay.get("user_id").getAsString().equals(self)) {
					list.add(pay);
				}
			}
			r.add("payments", list);
			return r;
		}
		return null;
	}

	private JsonObject page(List<JsonObject> all, Map<String, String> p, String name) {
		int page = Math.max(1, AppServer.toInt(p.get("page")));
		int totalPage = Math.max(1, (all.size() + PAGE - 1) / PAGE);
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
			rows.add(all.get(i));
		}
		JsonObject r = AppServer.ok();
		r.add(name, rows);
		r.addProperty("current_page", page);
		r.addProperty("total_page", totalPage);
		return r;
	}

	/** The gifts the user received, each once as the shop has it, with the number received in all; first received first. */
	JsonArray received(String userId) {
		Map<Integer, JsonObject> byGift = new LinkedHashMap<Integer, JsonObject>();
		for (JsonObject g : userGifts) {
			if (g.get("receiver_id").getAsString().equals(userId)) {
				JsonObject gift = g.getAsJsonObject("gift");
				JsonObject row = byGift.get(gift.get("id").getAsInt());
				if (row == null) {
					row = gift.deepCopy();
					row.addProperty("number", 0);
					byGift.put(gift.get("id").getAsInt(), row);
				}
				row.addProperty("number", row.get("number").getAsInt() + g.get("number").getAsInt());
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : byGift.values()) {
			list.add(row);
		}
		return list;
	}

	private JsonObject shortUser(String id) {
		JsonObject u = server.users.get(id);
		JsonObject s = new JsonObject();
		s.addProperty("id", id);
		s.add("nickname", u.get("nickname"));
		s.add("avatar_url", u.get("avatar_url"));
		return s;
	}

	private JsonObject give(Map<String, String> p, String self) {
		String receiver = p.get("receiver_id");
		JsonObject gift = null;
		for (JsonObject g : gifts) {
			if (String.valueOf(g.get("id").getAsInt()).equals(p.get("id"))) {
				gift = g;
			}
		}
		int number = AppServer.toInt(p.get("number"));
		if (receiver == null || !server.users.containsKey(receiver) || receiver.equals(self)) {
			return AppServer.error(AppServer.FAIL, "No such user");
		}
		if (gift == null || number < 1) {
			return AppServer.error(AppServer.FAIL, "No such gift");
		}
		int price = gift.get("amount").getAsInt() * number;
		if (coins(self) < price) {
			return AppServer.error(AppServer.FAIL, "Not enough coins: " + price + " needed, " + coins(self) + " left");
		}
		coins.put(self, coins(self) - price);
		cents.put(receiver, cents(receiver) + price * 100 / COINS_PER_DOLLAR);
		int now = (int) (System.currentTimeMillis() / 1000);
		JsonObject given = new JsonObject();
		given.addProperty("sender_id", self);
		given.addProperty("receiver_id", receiver);
		given.add("gift", gift);
		given.addProperty("number", number);
		given.addProperty("total_amount", price);
		given.addProperty("created_at", now);
		userGifts.add(given);
		JsonObject r = AppServer.ok();
		r.add("chat", server.chat().gift(self, receiver, gift, number));
		return r;
	}

	/** type 2 withdraws dollars to an Alipay account, type 1 exchanges earnings for coins. */
	private JsonObject withdraw(Map<String, String> p, String self) {
		float amount;
		try {
			amount = Float.parseFloat(p.get("amount"));
		} catch (Exception e) {
			return AppServer.error(AppServer.FAIL, "Please give an amount");
		}
		int type = AppServer.toInt(p.get("type"));
		int amountCents = type == 1 ? (int) amount * 100 / COINS_PER_DOLLAR : Math.round(amount * 100);
		if (amount <= 0 || (type == 1 && amount != (int) amount)) {
			return AppServer.error(AppServer.FAIL, "Please give an amount");
		}
		if (amountCents > cents(self)) {
			return AppServer.error(AppServer.FAIL, "The amount is more than your earnings");
		}
		if (type == 2) {
			if (AppServer.empty(p.get("name")) || AppServer.empty(p.get("alipay_user_name"))) {
				return AppServer.error(AppServer.FAIL, "Please give your name and Alipay account");
			}
			JsonObject w = new JsonObject();
			w.addProperty("user_id", self);
			w.addProperty("amount", amount);
			w.addProperty("name", p.get("name"));
			w.addProperty("alipay_user_name", p.get("alipay_user_name"));
			w.addProperty("status", "pending");
			withdrawals.add(w);
		} else if (type == 1) {
			coins.put(self, coins(self) + (int) amount);
		} else {
			return AppServer.error(AppServer.FAIL, "Unknown type");
		}
		cents.put(self, cents(self) - amountCents);
		JsonObject r = AppServer.ok();
		r.addProperty("error_reason", type == 2 ? "Your withdrawal is on its way" : "Coins added");
		return r;
	}

	private JsonObject order(String productId, String self) {
		for (JsonObject product : products) {
			if (product.get("id").getAsString().equals(productId)) {
				JsonObject order = new JsonObject();
				order.addProperty("id", server.newId());
				order.addProperty("user_id", self);
				order.add("product", product);
				order.addProperty("status", "unpaid");
				orders.put(order.get("id").getAsString(), order);
				return order;
			}
		}
		return null;
	}

	/** A payment of the order through the channel payment_type, with what that channel's SDK needs. */
	private JsonObject pay(Map<String, String> p, String self) {
		JsonObject order = orders.get(p.get("order_id"));
		String type = p.get("payment_type");
		if (order == null || !order.get("user_id").getAsString().equals(self)) {
			return AppServer.error(AppServer.FAIL, "No such order");
		}
		JsonObject product = order.getAsJsonObject("product");
		String no = server.newId();
		String notify = server.url() + "/api/payments?payment_no=" + no;
		JsonObject payment = new JsonObject();
		payment.addProperty("payment_no", no);
		payment.addProperty("order_id", order.get("id").getAsString());
		payment.addProperty("user_id", self);
		payment.addProperty("payment_type", type);
		payment.addProperty("amount", product.get("price").getAsString());
		payment.addProperty("status", "unpaid");
		JsonObject r = AppServer.ok();
		if ("alipay_sdk".equals(type)) {
			r.addProperty("amount", product.get("price").getAsString());
			r.addProperty("payment_no", no);
			r.addProperty("product_name", product.get("name").getAsString());
			r.addProperty("notify_url", notify);
			r.addProperty("partner", "2088000000000000");
			r.addProperty("seller", "pay@127.0.0.1");
			if (alipayKeys == null) {
				try {
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
					generator.initialize(1024);
					alipayKeys = generator.generateKeyPair();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			r.addProperty("secret_key", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded()));
			r.addProperty("public_key", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()));
		} else if ("alipay_acquire".equals(type)) {
			r.addProperty("url", server.url() + "/m/payments/alipay?payment_no=" + no);
		} else if ("weixin".equals(type)) {
			r.addProperty("appid", "wx0000000000000000");
			r.addProperty("partnerid", "1900000000");
			// WeChat Pay's servers issue a real prepayid when an order is placed with them. This
			// server never contacts WeChat, so here the id is just "wx" followed by this server's
			// payment number.
			r.addProperty("prepayid", "wx" + no);
			r.addProperty("package_value", "Sign=WXPay");
			r.addProperty("noncestr", Long.toHexString(System.nanoTime()));
			r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// WeChat Pay's SDK expects sign to be a signature computed over the request fields
			// with the merchant's key. Here it is only the upper-case hex of the payment number's
			// String.hashCode, so it does not depend on the other fields.
			r.addProperty("sign", Integer.toHexString(no.hashCode()).toUpperCase());
		} else if ("google".equals(type)) {
			r.addProperty("notify_url", notify);
			r.addProperty("google_product_no", "product_" + product.get("id").getAsString());
		} else if ("ocean".equals(type)) {
			JsonObject u = server.users.get(self);
			r.addProperty("account", "150000");
			r.addProperty("terminal", "15000001");
			r.addProperty("secure_code", Integer.toHexString(no.hashCode()));
			r.addProperty("test_mode", "1");
			r.addProperty("back_url", server.url() + "/m/payments/return?payment_no=" + no);
			r.addProperty("notice_url", notify);
			r.addProperty("product_name", product.get("name").getAsString());
			r.addProperty("account_name", u.get("nickname").getAsString());
			r.addProperty("order_number", no);
			r.addProperty("order_currency", "USD");
			r.addProperty("amount", product.get("price").getAsString());
			r.addProperty("order_notes", order.get("id").getAsString());
			r.addProperty("billing_first_name", u.get("nickname").getAsString());
			r.addProperty("billing_email", u.get("login_name").getAsString());
		} else {
			return AppServer.error(AppServer.FAIL, "This way of paying is not offered");
		}
		payments.put(no, payment);
		return r;
	}

	/** The web page at the path, or null where there is none. self is the caller's account id, or empty. */
	String page(String path, Map<String, String> p, String self) {
		if (path.equals("/m/about/us")) {
			return html("About us", "<p>A place to meet people from all over the world.</p>");
		}
		if (path.equals("/m/about/term")) {
			return html("Terms of service", "<p>Be kind; no fake profiles; paid services are not refunded once used.</p>");
		}
		if (path.equals("/m/help_center")) {
			return html("Help", "<p>Coins buy gifts; gifts you receive become earnings you can withdraw.</p>");
		}
		if (AppServer.empty(self)) {
			return html("Please log in", "<p>Please log in again.</p>");
		}
		String sid = "&sid=" + p.get("sid") + "&sdks=" + (p.get("sdks") == null ? "" : p.get("sdks"));
		if (path.equals("/m/products")) {
			boolean vip = "vip".equals(p.get("fee_type"));
			StringBuilder body = new StringBuilder();
			body.append(vip ? "" : "<p>Coins: " + coins(self) + "</p>");
			for (JsonObject product : products) {
				if (product.get("fee_type").getAsString().equals(vip ? "vip" : "money")) {
					body.append("<p><a href=\"" + server.url() + "/m/orders?product_id=" + product.get("id").getAsString()
							+ sid + "\">" + product.get("name").getAsString() + " $" + product.get("price").getAsString()
							+ "</a></p>");
				}
			}
			return html(vip ? "VIP" : "Recharge", body.toString());
		}
		if (path.equals("/m/orders")) {
			JsonObject order = order(p.get("product_id"), self);
			if (order == null) {
				return html("Recharge", "<p>No such product.</p>");
			}
			StringBuilder body = new StringBuilder("<p>" + order.getAsJsonObject("product").get("name").getAsString() + "</p>");
			for (String type : (p.get("sdks") == null ? "" : p.get("sdks")).split(",")) {
				if (!type.isEmpty()) {
					body.append("<p><a href=\"" + server.url() + "/api/payments/create?order_id=" + order.get("id").getAsString()
							+ "&payment_type=" + type + "\">" + type + "</a></p>");
				}
			}
			return html("Pay", body.toString());
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>";
	}
}
