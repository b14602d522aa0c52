/*
 * Wraps the error.db SQLite database, which holds one table of crash records with thirteen
 * required text columns. A caller creates the adapter, calls open to get a writable database, then
 * inserts, reads, flags or deletes rows, and calls close when done. ExceptionHandler inserts rows,
 * and DBErrorService reads them and sets their flag. The nested helper creates the table the first
 * time the database is opened.
 */
package com.Apps.honda.bugtracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLLiteAdapter 
{

	private static final String DATABASE_NAME = "error.db";
	private static final String TABLE_NAME = "errortabl";
	private static final int DATABASE_VERSION = 1;

	private static final String COLUMN_ID = "ID";
	private static final String COLUMN_AppName = "AppName";
	private static final String COLUMN_AppVersion = "AppVersion";
	private static final String COLUMN_Lat = "Lat";
	private static final String COLUMN_Lon = "Lon";
	private static final String COLUMN_Devices = "Devices";
	private static final String COLUMN_AndroidVersion = "AndroidVersion";
	private static final String COLUMN_User = "User";
	private static final String COLUMN_Exception = "Exception";
	private static final String COLUMN_ExceptionDetail = "ExceptionDetail";
	private static final String COLUMN_Phone = "Phon";
	private static final String COLUMN_Class = "Clas";
	private static final String COLUMN_flag = "flag";


	/**
	 * Every column is TEXT not null, so an insert with any null argument fails; ID carries no
	 * uniqueness constraint.
	 */
	private static final String DATABASE_CREATE_CLIENT = "create table "+TABLE_NAME+"("+COLUMN_ID+" TEXT not null, "+COLUMN_AppName+" TEXT not null, "+COLUMN_AppVersion+" TEXT not null, "+COLUMN_Lat+" TEXT not null, "+COLUMN_Lon+" TEXT not null, "+COLUMN_Devices+" TEXT not null, "+COLUMN_AndroidVersion+" TEXT not null, "+COLUMN_User+" TEXT not null, "+COLUMN_Exception+" TEXT not null, "+COLUMN_ExceptionDetail+" TEXT not null, "+COLUMN_Phone+" TEXT not null, "+COLUMN_Class+" TEXT not null, "+COLUMN_flag+" TEXT not null);";
	private final Context context; 
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public SQLLiteAdapter(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when error.db does not exist yet; a SQLException while creating the table is
		 * only printed.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			try
			{
				db.execSQL(DATABASE_CREATE_CLIENT);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			db.execSQL("DROP TABLE IF EXISTS "+DATABASE_CREATE_CLIENT);
			onCreate(db);
		}  
	}
	
	/**
	 * Must be called before any row method, since they all use the db field it sets; it returns
	 * this so creating and opening can be chained.
	 */
	public SQLLiteAdapter open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * The argument order matches the column order, which gives the cursor indexes readers use; the
	 * result is the new row ID, or -1 when the insert fails.
	 */
	public long insertClient(String id, String AppName, String AppVersion, String Lat, String Lon, String Devices, String AndroidVersion, String User, String Exception,String ExceptionDetail,String Phone,String strClass,String flag) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_ID, id);
		initialValues.put(COLUMN_AppName, AppName);
		initialValues.put(COLUMN_AppVersion, AppVersion);
		initialValues.put(COLUMN_Lat, Lat);
		initialValues.put(COLUMN_Lon, Lon);
		initialValues.put(COLUMN_Devices, Devices);
		initialValues.put(COLUMN_AndroidVersion, AndroidVersion);
		initialValues.put(COLUMN_User, User);
		initialValues.put(COLUMN_Exception, Exception);
		initialValues.put(COLUMN_ExceptionDetail, ExceptionDetail);
		initialValues.put(COLUMN_Phone, Phone);
		initialValues.put(COLUMN_Class, strClass);
		initialValues.put(COLUMN_flag, flag);
		return db.insert(TABLE_NAME, null, initialValues);
	}

	/**
	 * Deletes every row with the given ID and reports whether any row was removed.
	 */
	public boolean deleteClient(String conRowId) 
	{
		String where = COLUMN_ID + "=?";
		return db.delete(TABLE_NAME, where, new String[]{conRowId}) > 0;
	}

	/**
	 * Returns all rows in query order, already moved to the first row; with no rows the cursor is
	 * empty and getCount is 0.
	 */
	public Cursor getClient()
	{
		Cursor test = db.rawQuery("Select * FROM "+TABLE_NAME, null);
		if (test != null)
			test.moveToFirst();
		return test;
	}
	
	/**
	 * Sets the flag to "1", meaning uploaded, on every row with this ID; returns true when at
	 * least one row changed.
	 */
	public boolean updateContact(String strID)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_flag, "1");
		return db.update(TABLE_NAME,args, COLUMN_ID+ "=?", new String[]{strID}) > 0;
	}
}
