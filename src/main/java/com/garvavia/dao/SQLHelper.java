/*
 * Opens database.db and creates the channel table with an autoincrement _id plus the id, name and
 * orderId columns named by the constants here.
 */
package com.garvavia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plain SQLite database that holds the user's channel table.
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" leaves a table that is already there untouched. id is stored as text,
		// and orderId is the only integer column besides _id.
		db.execSQL("create table if not exists " + TABLE_CHANNEL + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " TEXT, " + NAME + " TEXT, " + ORDERID + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
