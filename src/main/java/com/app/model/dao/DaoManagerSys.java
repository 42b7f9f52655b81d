/*
 * Stores app settings and saved accounts in SQLite as Gson JSON. init must run before any other
 * call, since every query uses the helper it creates. The config table holds at most one row, with
 * id 1. The users table keeps one row per user id with the time of its last save.
 */
package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The system database: the app's settings (one SysConfigB) and every account that signed in on
 * this device, each kept whole (its UserDetailP as JSON, with the local sid and times).
 */
public class DaoManagerSys {
	private static DaoManagerSys _instance = null;

	private SQLiteOpenHelper helper = null;
	private Gson gson = new Gson();

	public static DaoManagerSys Instance() {
		if (_instance == null) {
			_instance = new DaoManagerSys();
		}
		return _instance;
	}

	private DaoManagerSys() {
	}

	/**
	 * ctx may be an Activity; the database keeps its application context.
	 */
	public void init(Context ctx) {
		if (helper == null) {
			// Only the application context is kept, so the singleton does not hold an Activity.
			// Later init calls keep the first helper.
			helper = new SQLiteOpenHelper(ctx.getApplicationContext(), "sys.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, data TEXT)");
					db.execSQL("CREATE TABLE users (id TEXT PRIMARY KEY, data TEXT, time INTEGER)");
				}

				// Version 1 with an empty upgrade, so the tables are only created on a fresh
				// install.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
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

	public SysConfigB getSysConfig() {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT data FROM config WHERE id = 1", null);
		// Null until createOrUpdateSysConfig has run once.
		SysConfigB config = c.moveToFirst() ? gson.fromJson(c.getString(0), SysConfigB.class) : null;
		c.close();
		return config;
	}

	public void createOrUpdateSysConfig(SysConfigB config) {
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("data", gson.toJson(config));
		// CONFLICT_REPLACE turns the insert into an overwrite of row 1, so there is never a second
		// config.
		helper.getWritableDatabase().insertWithOnConflict("config", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public UserDetailP getUser(String id) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT data FROM users WHERE id = ?",
				new String[]{id});
		// Null when that id was never saved or was deleted.
		UserDetailP user = c.moveToFirst() ? gson.fromJson(c.getString(0), UserDetailP.class) : null;
		c.close();
		return user;
	}

	/**
	 * Accounts, the last saved first.
	 */
	public List<UserDetailP> getUsers() {
		List<UserDetailP> users = new ArrayList<UserDetailP>();
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT data FROM users ORDER BY time DESC", null);
		while (c.moveToNext()) {
			users.add(gson.fromJson(c.getString(0), UserDetailP.class));
		}
		c.close();
		return users;
	}

	public void createOrUpdateUser(UserDetailP user) {
		ContentValues values = new ContentValues();
		values.put("id", user.id);
		values.put("data", gson.toJson(user));
		// Set anew on every save, so saving an account moves it to the front of getUsers.
		values.put("time", System.currentTimeMillis());
		// A user id already present is replaced whole, data and time together.
		helper.getWritableDatabase().insertWithOnConflict("users", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteUser(UserDetailP user) {
		// Matches by id only; the passed object's other fields are not compared.
		helper.getWritableDatabase().delete("users", "id = ?", new String[]{user.id});
	}
}
