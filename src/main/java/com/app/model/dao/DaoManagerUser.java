package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.model.dao.bean.ChatTranslationB;
import com.app.model.dao.bean.ChatUserB;
import com.app.model.dao.bean.GreetB;
import com.app.model.dao.bean.MChatB;
import com.app.model.protocol.MsgP;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The signed-in user's own database (one per user id): conversations (ChatUserB), chat messages
 * (MChatB), their translations, greetings sent and notices (MsgP). Records are kept as JSON with
 * the columns they are looked up by. unReadCount is the total of the conversations' unread counts.
 */
public class DaoManagerUser {
	private static DaoManagerUser _instance = null;

	public int unReadCount = 0;

	private SQLiteOpenHelper helper = null;
	private String uid = null;
	private Gson gson = new Gson();
	/** translations of the open chat by msg_id + ":" + lang_code, see loadChatUserTranslations */
	private HashMap<String, ChatTranslationB> translations = new HashMap<String, ChatTranslationB>();

	public static DaoManagerUser Instance() {
		if (_instance == null) {
			_instance = new DaoManagerUser();
		}
		return _instance;
	}

	private DaoManagerUser() {
	}

	/**
	 * Opens the database of user uid (closing another user's) and reads its unread total.
	 */
	public void open(Context ctx, String uid) {
		if (helper != null && uid.equals(this.uid)) {
			return;
		}
		onDestroy();
		this.uid = uid;
		translations.clear();
		helper = new SQLiteOpenHelper(ctx.getApplicationContext(), "user_" + uid + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE chat_user (user_id TEXT PRIMARY KEY, last_time INTEGER, data TEXT)");
				db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, user_id TEXT, created_at INTEGER, data TEXT)");
				db.execSQL("CREATE TABLE translation (msg_id TEXT, lang_code INTEGER, user_id TEXT, data TEXT, PRIMARY KEY (msg_id, lang_code))");
				db.execSQL("CREATE TABLE greet (owner TEXT, uid TEXT, time INTEGER)");
				db.execSQL("CREATE TABLE notify (_id INTEGER PRIMARY KEY AUTOINCREMENT, nid TEXT, data TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		unReadCount = 0;
		for (ChatUserB cb : query(ChatUserB.class, "SELECT data FROM chat_user")) {
			unReadCount += cb.count;
		}
	}

	/**
	 * Closes the database; the next call opens it again.
	 */
	public void onDestroy() {
		if (helper != null) {
			helper.close();
		}
	}

	public int getUnreadCount() {
		return unReadCount;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private <T> List<T> query(Class<T> clazz, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(gson.fromJson(c.getString(0), clazz));
		}
		c.close();
		return list;
	}

	/* ---------- greetings ---------- */

	public void addGreat(GreetB greet) {
		ContentValues values = new ContentValues();
		values.put("owner", greet.getOwner());
		values.put("uid", greet.getUid());
		values.put("time", greet.getTime());
		db().insert("greet", null, values);
	}

	/**
	 * Greetings owner sent today (local date).
	 */
	public List<GreetB> getGreatsToady(String owner) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		List<GreetB> list = new ArrayList<GreetB>();
		Cursor c = db().rawQuery("SELECT uid, time FROM greet WHERE owner = ? AND time >= ?",
				new String[]{owner, String.valueOf(today.getTimeInMillis())});
		while (c.moveToNext()) {
			list.add(new GreetB(owner, c.getString(0), c.getLong(1)));
		}
		c.close();
		return list;
	}

	/* ---------- conversations ---------- */

	public ChatUserB getChatUserB(String userId) {
		List<ChatUserB> list = query(ChatUserB.class, "SELECT data FROM chat_user WHERE user_id = ?", userId);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Conversations, the latest first, at most max.
	 */
	public List<ChatUserB> getChatUsers(int start, int offset, boolean isBack, long max, String ownerId) {
		return query(ChatUserB.class, "SELECT data FROM chat_user ORDER BY last_time DESC LIMIT " + max);
	}

	public void updateChatUser(ChatUserB user) {
		ContentValues values = new ContentValues();
		values.put("user_id", user.user_id);
		values.put("last_time", user.last_time);
		values.put("data", gson.toJson(user));
		db().insertWithOnConflict("chat_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Stores the peer's profile. A conversation already there keeps its messages and unread
	 * count; it takes the last message only when cb has one (last_time set). ownerId is not
	 * needed, the database being the owner's.
	 */
	public void addChatUser(ChatUserB cb, String ownerId) {
		ChatUserB old = getChatUserB(cb.user_id);
		if (old != null) {
			old.nickname = cb.nickname;
			old.avatar_url = cb.avatar_url;
			old.last_sync_time = cb.last_sync_time;
			if (cb.last_time > 0) {
				old.last_content = cb.last_content;
				old.last_time = cb.last_time;
				old.type = cb.type;
			}
			cb = old;
		}
		updateChatUser(cb);
	}

	public void updateChatUser(String userId, String nickname, String avatarUrl) {
		ChatUserB cb = getChatUserB(userId);
		if (cb != null) {
			cb.nickname = nickname;
			cb.avatar_url = avatarUrl;
			updateChatUser(cb);
		}
	}

	/**
	 * Makes the message (created_at in seconds, content) the last one of the conversation.
	 */
	public void updateChatUserLastChat(String userId, String createdAt, String content) {
		ChatUserB cb = getChatUserB(userId);
		if (cb != null) {
			cb.last_time = Integer.parseInt(createdAt);
			cb.last_content = content;
			updateChatUser(cb);
		}
	}

	/**
	 * Removes the conversation with its messages and translations.
	 */
	public void deleteChatUsers(String userId) {
		db().delete("chat_user", "user_id = ?", new String[]{userId});
		db().delete("chat", "user_id = ?", new String[]{userId});
		db().delete("translation", "user_id = ?", new String[]{userId});
	}

	public void reductionUnreadCount(int count) {
		unReadCount = Math.max(0, unReadCount - count);
	}

	/**
	 * Marks the conversation with userId read.
	 */
	public void resetUserReadCount(String userId) {
		ChatUserB cb = getChatUserB(userId);
		if (cb != null && (cb.count > 0 || !cb.readed)) {
			reductionUnreadCount(cb.count);
			cb.count = 0;
			cb.readed = true;
			updateChatUser(cb);
		}
	}

	/* ---------- messages ---------- */

	/**
	 * Stores the message (a known id is updated, not counted again) and makes it the last one of
	 * its conversation (chat.user_id) unless that has a later one. A message from the peer counts
	 * as unread unless its conversation is the one open (curChatUid). Returns 1 when the
	 * conversation is new, so the caller fetches the peer's profile (addChatUser), else 0.
	 */
	public int addChatAndUpdateUsers(MChatB chat, String curChatUid, String selfId) {
		long rowId = -1;
		if (!TextUtils.isEmpty(chat.id)) {
			Cursor c = db().rawQuery("SELECT _id FROM chat WHERE id = ?", new String[]{chat.id});
			if (c.moveToFirst()) {
				rowId = c.getLong(0);
			}
			c.close();
		}
		boolean known = rowId != -1;
		if (!known) {
			ContentValues values = new ContentValues();
			values.put("id", chat.id);
			values.put("user_id", chat.user_id);
			values.put("created_at", chat.created_at);
			rowId = db().insert("chat", null, values);
		}
		chat.cid = String.valueOf(rowId);
		saveChat(chat);

		int result = 0;
		ChatUserB cb = getChatUserB(chat.user_id);
		if (cb == null) {
			cb = new ChatUserB();
			cb.user_id = chat.user_id;
			cb.receiver_id = selfId;
			cb.readed = true;
			result = 1;
		}
		if (chat.created_at >= cb.last_time) {
			cb.last_content = chat.content;
			cb.last_time = chat.created_at;
			cb.type = chat.type;
		}
		if (!known && !chat.user_id.equals(curChatUid) && !selfId.equals(chat.sender_id)) {
			cb.count++;
			cb.readed = false;
			unReadCount++;
		}
		updateChatUser(cb);
		return result;
	}

	private void saveChat(MChatB chat) {
		ContentValues values = new ContentValues();
		values.put("data", gson.toJson(chat));
		db().update("chat", values, "_id = ?", new String[]{chat.cid});
	}

	private MChatB getChat(String id) {
		List<MChatB> list = query(MChatB.class, "SELECT data FROM chat WHERE id = ?", id == null ? "" : id);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The last max messages of the conversation with userId, oldest first.
	 */
	public List<MChatB> getChats(int start, String userId, int offset, boolean isBack, long max) {
		List<MChatB> list = query(MChatB.class,
				"SELECT data FROM chat WHERE user_id = ? ORDER BY created_at DESC, _id DESC LIMIT " + max, userId);
		Collections.reverse(list);
		return list;
	}

	/**
	 * Deletes the message with the local id cid.
	 */
	public boolean deleteChat(String cid) {
		return cid != null && db().delete("chat", "_id = ?", new String[]{cid}) > 0;
	}

	public void updateMChat(Boolean isRead, String id) {
		MChatB chat = getChat(id);
		if (chat != null) {
			chat.setMsg_read(isRead);
			saveChat(chat);
		}
	}

	public void updateMChatIsOpenGift(Boolean isOpenGift, String id) {
		MChatB chat = getChat(id);
		if (chat != null) {
			chat.setOpenGift(isOpenGift);
			saveChat(chat);
		}
	}

	/**
	 * Remembers the language of the message's last translation.
	 */
	public void updateChatLastLange(String chatId, int langCode) {
		MChatB chat = getChat(chatId);
		if (chat != null) {
			chat.lang_code = langCode;
			saveChat(chat);
		}
	}

	/* ---------- translations ---------- */

	public void addChatTranslaContext(ChatTranslationB translation) {
		ContentValues values = new ContentValues();
		values.put("msg_id", translation.msg_id);
		values.put("lang_code", translation.lang_code);
		values.put("user_id", translation.user_id);
		values.put("data", gson.toJson(translation));
		db().insertWithOnConflict("translation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		translations.put(translation.msg_id + ":" + translation.lang_code, translation);
	}

	/**
	 * Loads the translations of the conversation with userId, which getChatTranslation answers
	 * from.
	 */
	public void loadChatUserTranslations(String userId) {
		translations.clear();
		for (ChatTranslationB t : query(ChatTranslationB.class,
				"SELECT data FROM translation WHERE user_id = ?", userId)) {
			translations.put(t.msg_id + ":" + t.lang_code, t);
		}
	}

	public ChatTranslationB getChatTranslation(String msgId, int langCode) {
		return translations.get(msgId + ":" + langCode);
	}

	public void deleteChatTranslation(String msgId) {
		db().delete("translation", "msg_id = ?", new String[]{msgId});
		Iterator<String> it = translations.keySet().iterator();
		while (it.hasNext()) {
			if (it.next().startsWith(msgId + ":")) {
				it.remove();
			}
		}
	}

	/* ---------- notices ---------- */

	public void addNotifyMsg(MsgP msg) {
		ContentValues values = new ContentValues();
		values.put("nid", msg.nid);
		values.put("data", gson.toJson(msg));
		db().insert("notify", null, values);
	}

	/**
	 * Notices, the newest first.
	 */
	public List<MsgP> getNotifyMsg() {
		return query(MsgP.class, "SELECT data FROM notify ORDER BY _id DESC");
	}

	public boolean deleteNotifyMsg(MsgP msg) {
		return db().delete("notify", "nid = ?", new String[]{msg.nid}) > 0;
	}

	public void deleteAllNotifyMsg() {
		db().delete("notify", null, null);
	}

	public void deleteAllNotify() {
		deleteAllNotifyMsg();
	}
}
