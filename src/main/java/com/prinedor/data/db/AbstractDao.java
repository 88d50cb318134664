/*
 * Gives subclasses thin wrappers over one writable SQLite connection opened in the constructor:
 * inserts, updates, deletes, raw and table queries, a single-integer count, and transactions. A
 * transaction starts with beginTransaction and must end with exactly one of two calls.
 * commitTransaction keeps the changes, because it marks success before ending, and endTransaction
 * alone rolls them back. Once dispose has closed the connection, the other methods cannot be used.
 */
package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.util.DBUtil;

/**
 * Base for DAOs on "IxviTro.db3". Each instance opens its own writable connection through
 * DBUtil.
 */
public class AbstractDao {

    private SQLiteDatabase db;
    public static boolean mTransaction = false;
    private Context mContext;
    /**
     * Schema version handed to DBUtil along with the database name.
     */
    private static final int DATABASE_VERSION = 13; // 数据库版本号

    public AbstractDao(Context context) {
        mContext = context;
        db = new DBUtil(mContext, "IxviTro.db3", null, DATABASE_VERSION).getWritableDatabase();
    }

    protected void beginTransaction() {
        db.beginTransaction();
    }

    protected void commitTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    protected void endTransaction() {
        db.endTransaction();
    }

    protected int deleteRows(String tableName, String where, String[] whereArgs) {
        return db.delete(tableName, where, whereArgs);
    }

    protected int updateRows(String tableName, ContentValues contentValues, String where,
                             String[] whereArgs) {
        return db.update(tableName, contentValues, where, whereArgs);
    }

    protected void execSql(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void dispose() {
        synchronized (db) {
            // Closing only while the connection is open lets dispose run more than once.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    protected int queryCount(String sql, String[] args) {
        Cursor cursor = queryRaw(sql, args);
        int count = 0;
        if (cursor != null) {
            // Reads column 0 of the first row. An empty result leaves the count at 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    protected long insertRow(String tableName, String nullColumnHack, ContentValues initialValues)
            throws SQLException {
        try {
            // A constraint violation, such as a duplicate key, returns 0 instead of a row id. Any
            // other SQLException still propagates.
            return db.insertOrThrow(tableName, nullColumnHack, initialValues);
        } catch (SQLiteConstraintException e) {
            // 存在之后无法插入值.
            return 0;
        }
    }

    protected Cursor queryRaw(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return db.query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * 判断表是否存在
     */
    public int isCreateTable(String tabName) {
        // Parameterised count of matching sqlite_master rows: 1 if the table exists, otherwise 0.
        String sql = "Select Count(*) From sqlite_master Where type='table' And name=?";
        return queryCount(sql, new String[]{tabName});
    }

}
