/*
 * Defines the SQLite schema for the app's keywords, message log, subscription record and
 * per-keyword interactive HTTP settings. It also exposes the table and column names as constants,
 * so other classes can build queries without repeating strings. The helper creates all four tables
 * on first open and adds the subscription table when upgrading from version 1 or 2. It can also
 * probe for the database file directly at a fixed path.
 */
package com.velrirel.swiftsms2web;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	// DATABASE INFO
	// name
	private static final String dbName = "sms2http.db";
	// version
	private static final int dbVersion = 1;
	// DATABASE PATH
	public static final String DB_PATH = "/data/data/com.velrirel.swiftsms2web/databases/";

	// Table tags
	public static final String keywordTbl = "keyword";
	public static final String logTbl = "log";
	public static final String interactiveTbl = "interactive";
	public static final String subscriptionTbl = "subscription";

	// keyword tables field
	public static final String colKeywordID = "id";
	public static final String colKeyword = "keyword";
	public static final String colEnable = "enable";
	public static final String colAutoReply = "autoreply";
	public static final String colReplyText = "replytext";

	// log tables fields
	public static final String colLogID = "id";
	public static final String colLogKeyword = "keyword";
	public static final String colSender = "sender";
	public static final String colMsg = "message";
	public static final String colDateTime = "date_time";
	public static final String colSmsStatus = "sms_status";
	public static final String colAutoReplySent = "reply_sent"; // reply_sent

	// interactive table fields
	public static final String colID = "id";
	public static final String colKeyType = "keyType";
	public static final String colInteractiveKeyID = "intr_keyId";
	
	// HTTP call field(s)
	public static final String colUrl = "url";
	public static final String colDelimiter = "delimiter";
	public static final String colSendResponse = "send_response";

	// subscription table fields
	public static final String colRegID = "id";
	public static final String colRegKey = "reg_key"; 
	public static final String colRegStatus = "status";
	public static final String colRegValidTill = "valid_till";
	public static final String colRegDate = "upgraded_on";
	private static final String CREATE_SUBSCRIPTION_TABLE = "CREATE TABLE subscription (id INTEGER PRIMARY KEY AUTOINCREMENT , reg_key TEXT, status INTEGER, valid_till TEXT, upgraded_on TEXT);";
	/**
	 * enable and autoreply are TEXT columns, so a Java boolean put through ContentValues is stored
	 * as the text "1" or "0", which is what EditKeyword compares against.
	 */
	private static final String CREATE_KEYWORD_TABLE = "CREATE TABLE keyword (id INTEGER PRIMARY KEY AUTOINCREMENT , keyword TEXT, enable TEXT, autoreply TEXT, replytext TEXT);";
	private static final String CREATE_LOG_TABLE = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT , keyword TEXT, sender TEXT, message TEXT, date_time NUMERIC, sms_status NUMERIC, reply_sent TEXT);";
	// id is the keyword's id; InteractiveKeyDialog reads 2 url, 3 delimiter, 4 send_response
	private static final String CREATE_INTERACTIVE_TABLE = "CREATE TABLE interactive (id INTEGER PRIMARY KEY , keyType TEXT, url TEXT, delimiter TEXT, send_response INTEGER, intr_keyId INTEGER);";

	public DatabaseHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	/**
	 * Runs once, when the database file does not yet exist; the four tables do not reference each
	 * other, so their order does not matter.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_KEYWORD_TABLE);
		db.execSQL(CREATE_LOG_TABLE);
		db.execSQL(CREATE_SUBSCRIPTION_TABLE);
		db.execSQL(CREATE_INTERACTIVE_TABLE);
	}

	// Check if the database exists in the application folder
	public boolean checkDataBase() {
		// Starts as null so that a failed open, whose SQLiteException is swallowed, is reported as
		// false by the null test below.
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + dbName, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		// The handle is only a probe, so it is closed straight away; the result depends only on
		// whether the open succeeded.
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases 1 and 2 fall through to the same statement, so an upgrade from either version
		// creates the subscription table; any other old version leaves the schema unchanged.
		switch (oldVersion) {
		case 1:
		case 2:
			db.execSQL(CREATE_SUBSCRIPTION_TABLE);
			break;
		default:
			break;
		}
	}
}
