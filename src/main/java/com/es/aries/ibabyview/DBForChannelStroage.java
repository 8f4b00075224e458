/*
 * Stores schedule rules in a SQLite table named recordData, inside a database of the same name,
 * one row per rule with Rule_Index, Days, Time, Command and enable text columns. One writable
 * connection is opened when the helper is built and shared by the methods, and thereIsSameInDB
 * reopens it first. Callers find rows by Days or by _id, read cursors through the DBFIELD
 * positions, close returned cursors themselves, and finish with closeDB.
 */
package com.es.aries.ibabyview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBForChannelStroage extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "recordData";
	/**
	 * The field initializer runs after the superclass constructor, so the helper already knows its
	 * name and version when the database opens.
	 */
	private SQLiteDatabase db = getWritableDatabase();

	public DBForChannelStroage (Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 資料庫建立
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String DATABASE_CREATE_TABLE = "create table recordData (_id INTEGER PRIMARY KEY AUTOINCREMENT,Rule_Index TEXT,Days TEXT,Time TEXT,Command TEXT,enable TEXT);";
		db.execSQL(DATABASE_CREATE_TABLE);
	}
	
	public void closeDB() {
		if (db != null)
			db.close();
	}
	
	public Boolean thereIsSameInDB(String days) {
		db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		c.moveToFirst();
		
		 
		// Linear scan that returns on the first row whose Days matches exactly, closing the cursor
		// on both exits.
		for(int i = 0; i<c.getCount();i++)
		{	
		    if(c.getString(DBFIELD.days).equals(days) ) {
		    	c.close();
		    	return true;
		    }
			c.moveToNext();
		}
		
		
		c.close();
		return false;
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	// 新增一個新的資料
	public long create(String Rule_Index,String Days,String Time,String Command,String enable){
		ContentValues args = new ContentValues();
		args.put("Rule_Index", Rule_Index);
		args.put("Days", Days);
		args.put("Time", Time);
		args.put("Command", Command);
		args.put("enable", enable);
		
		return db.insert(DATABASE_NAME, null, args);	
	}

	// 修改
	public void update(int rowId,String Rule_Index,String Days,String Time,String Command,String enable){
		ContentValues args = new ContentValues();
		args.put("Rule_Index", Rule_Index);
		args.put("Days", Days);
		args.put("Time", Time);
		args.put("Command", Command);
		args.put("enable", enable);
		
		db.update(DATABASE_NAME, args, "_id = "+String.valueOf(rowId), null);
	}

	
	
	public String findRowIDByDays(String days)  {
		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		c.moveToFirst();
		 // Stops on the first match so the cursor stays on that row; with no match it ends after
		 // the last row.
		 while(!c.isAfterLast())
		 {
		    if(c.getString(DBFIELD.days).equals(days) ) {
		    	
		    	break;
		    }
		    else
		    {
		    	
		    	c.moveToNext();
		    }
		 }
		    
		
		
		// Returns the _id of the first row whose Days equals the argument, or null if none does.
		String rowID = c.isAfterLast() ? null : c.getString(DBFIELD.ROW_ID);
		c.close();
		return  rowID;
		
	}
	
	// 刪除
	public void delete(int rowId){
		db.execSQL("delete from recordData where _id = " + rowId);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

	
	// 取得所有資料
	public Cursor getAll(){	
		
		return  db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
	}
	
	
	
	public Cursor getServerItemCursorWithID(String targetID)  {
		return db.rawQuery("SELECT * FROM " + DATABASE_NAME +" where _id="+targetID , null);
	}
	
	// 由rowId取得指定的一筆資料
	public Cursor get(long rowId) throws SQLException{
		// Selects only five columns, so index 0 here is Rule_Index and DBFIELD offsets do not
		// apply. SQLite matches column names regardless of case, so _ID finds _id. The cursor is
		// empty when no row matches.
		Cursor cursor = db.query(true, DATABASE_NAME,
			new String[]{"Rule_Index", "Days", "Time", "Command", "enable"},
			"_ID="+rowId, null, null, null, null, null);
		if(cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;		
	}
	
	/**
	 * Column positions for SELECT * results, in table-creation order.
	 */
	public class DBFIELD
	{
		public static final int ROW_ID = 0;
		public static final int ruleIndex = 1;
		public static final int days = 2;
		public static final int time = 3;
		public static final int command = 4;		

		public static final int  enable = 5;
		
		
	}
	
}
