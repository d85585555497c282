/*
 * SQLite store of saved login accounts in table user_table of kysd_user.db, reached through
 * getInstance, which builds one shared helper on first use and reopens the writable database if
 * cleanup() closed it. AddUser deletes any row with the same username before inserting, so
 * usernames stay unique and the newest save carries the latest last_update_time. The accounttype
 * column separates normal accounts (0) from one-click accounts (1). The array lookups return four
 * empty strings instead of null when no single row matches.
 */
package cn.pelvavik.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.pelvavik.bean.Pelvavik_DBUser;

public class Pelvavik_DBHelper {
	public static final String USER_TABLE_NAME = "user_table";

	public static final String DB_NAME = "kysd_user.db";

	public static final int DB_VERSION = 1;

	public static final String[] USER_COLS = new String[] { "username",
			"password", "last_update_time" };

	/**
	 * Writable handle; null after cleanup() until establishDb opens it again.
	 */
	private SQLiteDatabase db;

	private DBOpenHelper dbOpenHelper;

	/**
	 * Shared instance created on the first getInstance call; that first caller's context builds
	 * the open helper.
	 */
	private static Pelvavik_DBHelper instance;

	private Pelvavik_DBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
		establishDb();
	}

	public static Pelvavik_DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new Pelvavik_DBHelper(context);
		}
		// Runs even for an existing instance so a database closed by cleanup() is reopened before
		// use.
		instance.establishDb();
		return instance;
	}

	private void establishDb() {
		if (db == null) {
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	/**
	 * True when the table holds any row, of either account type.
	 */
	public Boolean HasUsers() {
		Cursor cus = db.query(USER_TABLE_NAME, null, null, null, null, null,
				null);
		Boolean has = cus.getCount() > 0 ? true : false;
		cus.close();
		return has;
	}

	/**
	 * Delete-then-insert gives the row a new _id and current timestamp; the returned value is the
	 * new row id, or -1 if the insert fails.
	 */
	public long AddUser(String username, String password, int isSave,
			int accountType) {
		if (HasUser(username)) {
			DeleteUser(username);
		}
		ContentValues args = new ContentValues();
		args.put("username", username);
		args.put("password", password);
		args.put("last_update_time", System.currentTimeMillis());
		args.put("issaved", isSave);
		args.put("accounttype", accountType);
		return db.insert(USER_TABLE_NAME, null, args);
	}

	public Boolean HasUser(String username) {
		String where = "username=?";
		String args[] = new String[] { username };
		Cursor cus = db
				.query(USER_TABLE_NAME, null, where, args, null, null, null);
		Boolean has = cus.getCount() > 0 ? true : false;
		cus.close();
		return has;
	}

	/**
	 * Returns null when no row has this username.
	 */
	public Pelvavik_DBUser GetUserInfo(String username) {
		Pelvavik_DBUser dbUser = null;
		String hql = "SELECT * FROM user_table WHERE username=?";
		String args[] = new String[] { username };
		Cursor cs = db.rawQuery(hql, args);
		Log.i("demo", "根据订单号查询到的信息" + cs);
		if (cs.getCount() > 0) {
			Log.i("demo", "查到的信息cursor大小" + cs.getCount());
			dbUser = new Pelvavik_DBUser();
			cs.moveToFirst();
			Log.i("demo", "查到的信息cursor内容" + dbUser);
		}
		cs.close();
		return dbUser;
	}

	/**
	 * True when at least one one-click account (accounttype 1) is stored.
	 */
	public Boolean HasQuickUser() {
		String where = "accounttype=?";
		String args[] = new String[] { "1" };
		Cursor cus = db
				.query(USER_TABLE_NAME, null, where, args, null, null, null);
		Boolean has = cus.getCount() > 0 ? true : false;
		cus.close();
		return has;
	}

	public void DeleteUser(String username) {
		String where = "username=?";
		String args[] = new String[] { username };
		db.delete(USER_TABLE_NAME, where, args);
	}

	/**
	 * Removes every one-click account at once, whatever its username.
	 */
	public void DeleteQuickUser() {
		String where = "accounttype=?";
		String args[] = new String[] { "1" };// 0是普通 1是一键
		db.delete(USER_TABLE_NAME, where, args);
	}

	/**
	 * Names of normal accounts with issaved 0, newest first; e.g. 20 matching rows give the 16
	 * most recent names, and none gives an empty array.
	 */
	public String[] GetUserList() {
		String where = "accounttype=? and issaved=?";
		String args[] = new String[] { "0", "0" };// 0是普通 1是一键
		String orderby = "last_update_time desc";
		Cursor cus = db.query(USER_TABLE_NAME, null, where, args, null, null,
				orderby);
		int rows = cus.getCount();
		if (rows > 16)
			rows = 16;

		String list[] = new String[rows];
		// On an empty cursor this move fails harmlessly, since rows is 0 and the loop body never
		// runs.
		cus.moveToFirst();
		for (int i = 0; i < rows; i++) {
			list[i] = cus.getString(cus.getColumnIndex("username"));
			cus.moveToNext();
		}
		cus.close();
		return list;
	}

	/**
	 * Returns [username, password, issaved, accounttype] of the most recently updated row of any
	 * type, with the integer columns in string form.
	 */
	public String[] GetLastUser() {
		String[] userInfo = new String[4];
		String hql = "SELECT * FROM user_table ORDER BY last_update_time DESC LIMIT 1";
		Cursor cs = db.rawQuery(hql, null);
		if (cs.getCount() == 1) {
			cs.moveToFirst();
			userInfo[0] = cs.getString(cs.getColumnIndex("username"));
			userInfo[1] = cs.getString(cs.getColumnIndex("password"));
			userInfo[2] = cs.getString(cs.getColumnIndex("issaved"));
			userInfo[3] = cs.getString(cs.getColumnIndex("accounttype"));
		} else {
			userInfo[0] = "";
			userInfo[1] = "";
			userInfo[2] = "";
			userInfo[3] = "";
		}
		cs.close();
		return userInfo;
	}

	/**
	 * Same four-element shape as GetLastUser; any count other than exactly one row, including
	 * none, yields four empty strings.
	 */
	public String[] GetUser(String username) {
		String[] userInfo = new String[4];
		String hql = "SELECT * FROM user_table WHERE username=?";
		String args[] = new String[] { username };
		Cursor cs = db.rawQuery(hql, args);
		if (cs.getCount() == 1) {
			cs.moveToFirst();
			userInfo[0] = cs.getString(cs.getColumnIndex("username"));
			userInfo[1] = cs.getString(cs.getColumnIndex("password"));
			userInfo[2] = cs.getString(cs.getColumnIndex("issaved"));
			userInfo[3] = cs.getString(cs.getColumnIndex("accounttype"));
		} else {
			userInfo[0] = "";
			userInfo[1] = "";
			userInfo[2] = "";
			userInfo[3] = "";
		}
		cs.close();
		return userInfo;
	}

	/**
	 * After this, call getInstance again before any query, since the other methods use db
	 * directly.
	 */
	public void cleanup() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			// _id is an integer primary key, so SQLite assigns it on each insert.
			db.execSQL("create table " + USER_TABLE_NAME + " ("
					+ "_id integer primary key,"
					+ "username text, password text, last_update_time long, issaved INTEGER, accounttype INTEGER"
					+ ")");
		}

		/**
		 * Any DB_VERSION increase drops and recreates the table, discarding every stored account.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
			onCreate(db);
		}
	}
}
