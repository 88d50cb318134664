/*
 * Base DAO that opens one writable SQLite database, IxviTro.db3 at version 9, through DBUtil and
 * exposes protected helpers to subclasses. These cover raw SQL, insert, update, delete, queries, a
 * single-integer query and transactions. Transactions run beginTransaction, then either commit or
 * rollback; rollback ends without marking success, so the changes are discarded. dispose closes
 * the database held by this instance.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvitro.utils.DBUtil;

public class AbstractDao {
	public static boolean mTransaction = false;
	private static final int DATABASE_VERSION = 9;
	private SQLiteDatabase db;
	private Context mContext;

	public AbstractDao(Context context) {
		mContext = context;
		DBUtil databaseManager = new DBUtil(mContext, "IxviTro.db3",
				null, DATABASE_VERSION);
		db = databaseManager.getWritableDatabase();
	}

	protected void execute(String sql) throws SQLException {
		db.execSQL(sql);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		int result = db.delete(table, whereClause, whereArgs);
		return result;
	}

	protected long insert(String table, String nullColumnHack,
			ContentValues values) throws SQLException {
		long result = 0;
		try {
			// Constraint violations, such as a duplicate unique key, come back as 0 instead of a
			// row id, so callers test result > 0. Other SQL errors still propagate.
			result = db.insertOrThrow(table, nullColumnHack, values);
		} catch (SQLiteConstraintException e) {
			result = 0;
		}
		return result;
	}

	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int result = db.update(table, values, whereClause, whereArgs);
		return result;
	}

	protected Cursor query(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	protected Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		return db.query(table, columns, selection, selectionArgs, null, null,
				null);
	}

	/**
	 * Reads the first column of the first row as an int, or returns 0 when the cursor is null or
	 * empty; the cursor is always closed. A Count(*) query matching one row returns 1.
	 */
	protected int getScalarValue(String sql, String[] selectionArgs) {
		int ret = 0;
		Cursor c = query(sql, selectionArgs);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				ret = c.getInt(0);
			}
			c.close();
		}
		return ret;
	}

	/**
	 * Counts sqlite_master tables with this name, giving 1 when the table exists and 0 when not.
	 * The name is bound as a parameter.
	 */
	public int isCreateTable(String tableName) {
		String sql = "Select Count(*) From sqlite_master Where " + "type='"
				+ "table" + "' And name=?";
		return getScalarValue(sql, new String[]{String.valueOf(tableName)});
	}

	protected void beginTransaction() {
		db.beginTransaction();
	}

	protected void commit() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Without setTransactionSuccessful, ending the transaction undoes everything since
	 * beginTransaction.
	 */
	protected void rollback() {
		db.endTransaction();
	}

	public void dispose() {
		synchronized (db) {
			// The isOpen check makes a second dispose call a no-op.
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
	}
}
