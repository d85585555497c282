/*
 * Records online time per account in a private SQLite database, which the shared instance opens
 * writable once. AddUserOnline replaces any earlier row for the username, so each account keeps
 * one row. The stored datetime is the wall-clock milliseconds at the time of the write.
 */
package cn.pelvavik.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelvavik.bean.Pelvavik_OnLineDB.OnLineInfo;

/**
 * 防沉迷在线时长记录，每个账号一行
 */
public class Pelvavik_OnLineDBHelper {
	private static final String ONLINE_TABLE_NAME = "online_table";

	private static final String DB_NAME = "kysd_online.db";

	private static final int DB_VERSION = 1;

	private SQLiteDatabase db;

	private static Pelvavik_OnLineDBHelper instance;

	private Pelvavik_OnLineDBHelper(Context context) {
		db = new DBOpenHelper(context).getWritableDatabase();
	}

	/**
	 * The first caller's context opens the database; contexts passed later are ignored.
	 */
	public static Pelvavik_OnLineDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new Pelvavik_OnLineDBHelper(context);
		}
		return instance;
	}

	/**
	 * Returns {onlinetime, datetime} as strings from the first matching row, or null when the user
	 * has no row. The cursor is closed before returning.
	 */
	public String[] GetUserOnlineinfo(String username) {
		Cursor cs = db.query(ONLINE_TABLE_NAME, new String[] { OnLineInfo.ONLINETIME, OnLineInfo.DATETIME },
				OnLineInfo.USERNAME + "=?", new String[] { username }, null, null, null);
		String[] info = null;
		if (cs.moveToFirst()) {
			info = new String[] { cs.getString(0), cs.getString(1) };
		}
		cs.close();
		return info;
	}

	public long AddUserOnline(String username, String userid, int onlinetime) {
		// Deleting before inserting keeps one row per username, because the table has no unique
		// constraint on that column.
		db.delete(ONLINE_TABLE_NAME, OnLineInfo.USERNAME + "=?", new String[] { username });
		ContentValues args = new ContentValues();
		args.put(OnLineInfo.USERNAME, username);
		args.put(OnLineInfo.USERID, userid);
		args.put(OnLineInfo.ONLINETIME, onlinetime);
		args.put(OnLineInfo.DATETIME, System.currentTimeMillis());
		// The new row id, or -1 if the insert failed.
		return db.insert(ONLINE_TABLE_NAME, null, args);
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + ONLINE_TABLE_NAME + " (" + OnLineInfo._ID + " integer primary key, "
					+ OnLineInfo.USERNAME + " text, " + OnLineInfo.USERID + " text, "
					+ OnLineInfo.ONLINETIME + " INTEGER, " + OnLineInfo.DATETIME + " long)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops all stored online time instead of migrating it.
			db.execSQL("DROP TABLE IF EXISTS " + ONLINE_TABLE_NAME);
			onCreate(db);
		}
	}
}
