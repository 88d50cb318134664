/*
 * Keeps a capped, deduplicated history of search keywords in table_history through SearchDBHelper,
 * and each call opens and closes its own connection. insert removes an equal keyword and evicts
 * one row when 30 are already stored. It then inserts, so the newest entry has the highest _id.
 * getAll returns up to 10 of the newest values shorter than 20 characters from the chosen column,
 * or null when the table is empty.
 */
package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private String table = "table_history";
    private SearchDBHelper dbHelper;
    private int maxRowCount;
    private static final int DEFAULT_MAX_ROW_COUNT = 30;

    public SearchHistoryDao(Context context) {
        dbHelper = new SearchDBHelper(context);
        this.maxRowCount = DEFAULT_MAX_ROW_COUNT;

    }

    private void remove(String keyword, SQLiteDatabase database) {
        database.execSQL("delete from " + table + " where keyword = ?", new Object[]{keyword});
    }

    public List<String> getAll(String columnName) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + table + " ORDER BY _id DESC ", null);
        List<String> keywordList = null;
        if (cursor != null && cursor.getCount() > 0) {
            keywordList = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex(columnName));
                // Long values are skipped before the size check, so they do not use up the 10
                // slots. For example, 12 short rows plus 3 long ones return the 10 newest short
                // values.
                if (string.length() >= 20)
                    continue;
                if (keywordList.size() >= 10)
                    break;
                keywordList.add(string);
            }
        }
        if (cursor != null)
            cursor.close();
        database.close();
        return keywordList;
    }

    public void insert(String keyword) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Re-inserting an existing keyword moves it to the newest position.
        remove(keyword, database);
        Cursor cursor = database.rawQuery("select * from " + table, null);
        // Checked after the removal. The row evicted is whichever row the unordered query returns
        // first.
        if (cursor != null && cursor.getCount() >= maxRowCount) {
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
        // Clearing this table's sqlite_sequence row, if any, restarts its AUTOINCREMENT ids.
        database.execSQL("DELETE FROM sqlite_sequence WHERE name = '" + table + "'");
        database.close();
    }
}
