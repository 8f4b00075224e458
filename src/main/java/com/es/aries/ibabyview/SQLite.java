/*
 * One table of unique UIDs, in a database named notification at version 1. insert, delete and
 * getAll each reach the database through the helper. Because insert ignores duplicates, repeating
 * a registration still leaves a single row.
 */
package com.es.aries.ibabyview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The UIDs of the cameras registered for push alerts. PostC2DM adds a UID when its registration
 * is posted and removes it when the registration is cancelled.
 */
public class SQLite extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "notification";
	private static final String TABLE_NAME = "notiTable";

	public SQLite(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on UID is what lets insert ignore a second copy.
		db.execSQL("create table if not exists " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT UNIQUE);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards the stored UIDs and starts with an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void insert(String UID) {
		ContentValues args = new ContentValues();
		args.put("UID", UID);
		getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, args, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void delete(String UID) {
		getWritableDatabase().delete(TABLE_NAME, "UID = ?", new String[] { UID });
	}

	public ArrayList<String> getAll() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor c = getReadableDatabase().rawQuery("SELECT UID FROM " + TABLE_NAME, null);
		while (c.moveToNext()) {
			result.add(c.getString(0));
		}
		// The cursor is closed once every row is read; the rows come back in whatever order the
		// query returns.
		c.close();
		return result;
	}
}
