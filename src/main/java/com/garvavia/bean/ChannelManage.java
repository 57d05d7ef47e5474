/*
 * Reads and writes the channel table through a SQLHelper. Each method opens the database, does its
 * work and closes the helper before returning, so no connection is held between calls.
 */
package com.garvavia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvavia.dao.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels (tabs) in SQLHelper's table, kept in the order they were saved.
 */
public class ChannelManage {
	private SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns a new wrapper on every call; each wrapper uses whichever SQLHelper is passed in.
	 */
	public static ChannelManage getManage(SQLHelper helper) {
		return new ChannelManage(helper);
	}

	public void deleteAllChannel() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(SQLHelper.TABLE_CHANNEL, null, null);
		helper.close();
	}

	/** Appends the channels; each one's place in the list becomes its orderId. */
	public void saveUserChannel(List<ChannelItem> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(SQLHelper.ID, list.get(i).getId());
				values.put(SQLHelper.NAME, list.get(i).getName());
				// orderId restarts at 0 on every save, so replacing the channels needs
				// deleteAllChannel first. For example, saving [A, B] and then [C] stores orderIds
				// 0, 1, 0.
				values.put(SQLHelper.ORDERID, i);
				db.insert(SQLHelper.TABLE_CHANNEL, null, values);
			}
			// Without this call, endTransaction in the finally block rolls every insert back, so
			// an exception part-way through the loop saves none of the channels.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, new String[] { SQLHelper.ID,
				SQLHelper.NAME }, null, null, null, null, SQLHelper.ORDERID + " ASC");
		while (cursor.moveToNext()) {
			ChannelItem item = new ChannelItem();
			item.setId(cursor.getString(0));
			item.setName(cursor.getString(1));
			list.add(item);
		}
		cursor.close();
		helper.close();
		return list;
	}
}
