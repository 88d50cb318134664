/*
 * Keeps a most-recent-first history of strings in table_history through RingDBHelper, capped at
 * maxRowCount (30) rows. Each call opens its own connection and closes it. insert removes any
 * equal entry and evicts one row when the table is full. It then inserts, so the newest entry has
 * the highest _id. The two getAll variants split rows by length, and a value of exactly 20
 * characters is returned by neither.
 */
package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RingHistoryDao {

    private String table = "table_history";
    private RingDBHelper dbHelper;
    private int maxRowCount;
    private static final int DEFAULT_MAX_ROW_COUNT = 30;

    public RingHistoryDao(Context context) {
        dbHelper = new RingDBHelper(context);
        this.maxRowCount = DEFAULT_MAX_ROW_COUNT;

    }

    private void remove(String keyword, SQLiteDatabase database) {
        database.execSQL("delete from " + table + " where keyword = ?", new Object[]{keyword});
    }

    public List<String> getAll(String columnName) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Descending _id puts the newest entries first.
        Cursor cursor = database.rawQuery("select * from " + table + " ORDER BY _id DESC ", null);
        // Stays null when the table is empty.
        List<String> keywordList = null;
        if (cursor != null && cursor.getCount() > 0) {
            keywordList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex(columnName));
                // Only values shorter than 20 characters from the chosen column are returned here.
                if (string.length() < 20)
                    keywordList.add(string);
            }
        }
        if (cursor != null)
            cursor.close();
        database.close();
        return keywordList;
    }

    public List<String> getAll() {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + table + " ORDER BY _id DESC ", null);
        List<String> keywordList = null;
        if (cursor != null && cursor.getCount() > 0) {
            keywordList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("keyword"));
                if (string.length() > 20) {
                    String[] split = string.split("/");
                    // Keeps the text after the last '/': for example, "ringtones/user/my_tone.mp3"
                    // (26 characters) gives "my_tone.mp3". split drops trailing empty pieces, so a
                    // trailing slash yields the segment before it.
                    keywordList.add(split[split.length - 1]);
                }

            }
        }
        if (cursor != null)
            cursor.close();
        database.close();
        return keywordList;
    }

    public void insert(String keyword) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removing the keyword first moves a repeated entry to the newest position instead of
        // duplicating it.
        remove(keyword, database);
        Cursor cursor = database.rawQuery("select * from " + table, null);
        // Counted after that removal. At 30 rows one row is evicted, and the insert brings the
        // total back to 30.
        if (cursor != null && cursor.getCount() >= maxRowCount) {
            // The query has no ORDER BY, so the evicted row is whichever row SQLite returns first.
            // Deleting by keyword removes that value's single row.
            cursor.moveToFirst();
            String firOrDefaultColumn = cursor.getString(
                    cursor.getColumnIndex("keyword"));
            remove(firOrDefaultColumn, database);
        }
        if (cursor != null)
            cursor.close();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        database.insert(table, null, values);
        database.close();
    }

    public void remove(String keyword) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("delete from " + table + " where keyword = ?", new Object[]{keyword});
        database.close();
    }

    public void remove() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("delete from " + table);
        // Removing this table's sqlite_sequence row, if any, makes AUTOINCREMENT ids start over.
        database.execSQL("DELETE FROM sqlite_sequence WHERE name = '" + table + "'");
        database.close();
    }
}
