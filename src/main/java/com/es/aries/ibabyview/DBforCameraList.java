/*
 * Keeps the saved cameras in a SQLite table, one row per camera with UID, password, description,
 * quality and notification flag, keyed by an autoincrement _id. One writable connection is opened
 * at construction and used until closeDB sets it to null, so each helper instance serves one run
 * of calls. Rows are turned into BaseCameraObj instances with the positional DBFIELD indexes. The
 * _id travels as sUniqueID, which is the key update and delete take.
 */
package com.es.aries.ibabyview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBforCameraList extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cameraData";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "cameraDataTable";
	/**
	 * Shared by all methods; once closeDB sets it to null, any further call on this instance
	 * fails.
	 */
	private SQLiteDatabase db = getWritableDatabase();

	public DBforCameraList(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 資料庫建立
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Readers use the positional indexes in DBFIELD, so column order must not change.
		String DATABASE_CREATE_TABLE = "create table " + TABLE_NAME + " ("
								+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
								+ "UID TEXT," 
								+ "PASSWORD TEXT," 
								+ "DESCRIPTION TEXT," 
								+ "QUALITY TEXT,"
								+ "NOTIFICATION TEXT"
								+ ");";

		db.execSQL(DATABASE_CREATE_TABLE);
	}

	public void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	// 新增一個新的資料
	public long create(String UIDString, String PasswordString, String DescriptionString, String QualityString, String NotificationString) {
		ContentValues args = new ContentValues();
		args.put("UID", UIDString);
		args.put("PASSWORD", PasswordString);
		args.put("DESCRIPTION", DescriptionString);
		args.put("QUALITY", QualityString);
		args.put("NOTIFICATION", NotificationString);

		return db.insert(TABLE_NAME, null, args);
	}

	// 修改
	public void update(String uniqueIDString, String UIDString, String PasswordString, String DescriptionString, String QualityString, String NotificationString) {
		Log.v("DBforCameraList", "update long");
		ContentValues args = new ContentValues();
		args.put("UID", UIDString);

		// If the password string is not null, then we will update the
		// DB with the new password.
		if (PasswordString != null)
			args.put("PASSWORD", PasswordString);

		args.put("DESCRIPTION", DescriptionString);
		args.put("QUALITY", QualityString);
		args.put("NOTIFICATION", NotificationString);

		// The id string is concatenated into the where clause, so it must be the numeric _id text
		// taken from sUniqueID.
		db.update(TABLE_NAME, args, "_id = " + uniqueIDString, null);
	}
	

	// 刪除
	public void delete(String uniqueIDString) {
		db.execSQL("delete from " + TABLE_NAME + " where _id = " + uniqueIDString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards every stored camera and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	// 取得所有資料
	private Cursor getAllCursor() {
		return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
	}

	/**
	 * Returns the cursor positioned on the matching row; the caller must close it.
	 */
	public Cursor getItemCursorWithUniqueID(int uniqueID) {
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where _id="
				+ String.valueOf(uniqueID), null);

		if (c == null)
			return null;
		else {
			c.moveToFirst();
			return c;
		}
	}

	/**
	 * Expects the row to exist; with no match the cursor has no current row and the first
	 * getString throws.
	 */
	public BaseCameraObj getCameraObjWithUniqueID(int uniqueID) {
		Cursor targetCursor = getItemCursorWithUniqueID(uniqueID);

		BaseCameraObj tmpServerObject = new BaseCameraObj();

		tmpServerObject.sUniqueID = targetCursor.getString(DBFIELD.ID);
		tmpServerObject.sUID = targetCursor.getString(DBFIELD.UID);
		tmpServerObject.sPassword = targetCursor.getString(DBFIELD.PASSWORD);
		tmpServerObject.sDescription = targetCursor.getString(DBFIELD.DESCRIPTION);
		tmpServerObject.sQuality = targetCursor.getString(DBFIELD.QUALITY);
		tmpServerObject.sNotification = targetCursor.getString(DBFIELD.NOTIFICATION);
		targetCursor.close();

		return tmpServerObject;
	}

	public ArrayList<BaseCameraObj> getAllCameraObjsFromDB() {
		Cursor allServerItems;
		ArrayList<BaseCameraObj> resultArray = null;

		// Only the query runs under the lock; reading the cursor happens outside it.
		synchronized (this) {
			allServerItems = getAllCursor();
		}

		if (allServerItems == null) {
			return null;
		} else {
			resultArray = new ArrayList<BaseCameraObj>();

			int nTotalNumber = allServerItems.getCount();

			// List order follows the query's row order, which CameraSettingActivity uses as the
			// camera's index.
			for (int i = 0; i < nTotalNumber; i++) {
				allServerItems.moveToPosition(i);

				BaseCameraObj tmpServerObject = new BaseCameraObj();

				tmpServerObject.sUniqueID = allServerItems.getString(DBFIELD.ID);
				tmpServerObject.sUID = allServerItems.getString(DBFIELD.UID);
				tmpServerObject.sPassword = allServerItems.getString(DBFIELD.PASSWORD);
				tmpServerObject.sDescription = allServerItems.getString(DBFIELD.DESCRIPTION);
				tmpServerObject.sQuality = allServerItems.getString(DBFIELD.QUALITY);
				tmpServerObject.sNotification = allServerItems.getString(DBFIELD.NOTIFICATION);

				resultArray.add(tmpServerObject);
			}
			allServerItems.close();
		}
		return resultArray;
	}

	public class DBFIELD {
		// Column indexes of this table
		public static final int ID = 0;
		public static final int UID = 1;
		public static final int PASSWORD = 2;
		public static final int DESCRIPTION = 3;
		public static final int QUALITY = 4;
		public static final int NOTIFICATION = 5;
	}
}
