/*
 * Keeps recent search keywords in table_history, capped at 15 rows. insert deletes any existing
 * copy of the keyword and, when the table is full, deletes the first row read. It then adds the
 * keyword, so a repeated search becomes the newest entry. getAll returns the keywords newest first
 * by _id.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvitro.db.SearchDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	private SearchDBHelper dbHelper;
	private String table = "table_history";
	private static final int DEFAULT_MAX_ROW_COUNT = 15;
	private int maxRowCount;

	public SearchHistoryDao(Context context) {
		dbHelper = new SearchDBHelper(context);
		maxRowCount = DEFAULT_MAX_ROW_COUNT;
	}

	public void insert(String keyword) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		remove(keyword, db);
		// The count is taken after the duplicate is removed. Re-searching a stored keyword in a
		// full table therefore evicts nothing else.
		Cursor cursor = db.rawQuery("select * from " + table, null);
		if (cursor != null) {
			if (cursor.getCount() >= maxRowCount) {
				// drop the oldest entry to stay within the limit
				for (int i = 0; cursor.moveToNext(); i++) {
					if (i == 0) {
						remove(cursor.getString(cursor.getColumnIndex("keyword")),db);
						break;
					}
				}
			}
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		db.insert(table, null, values);
		db.close();
	}

	/**
	 * Deletes every row with this keyword using the caller's database, which is not closed here.
	 */
	public void remove(String keyword,SQLiteDatabase db) {
		db.execSQL("delete from "+table+" where keyword = ?", new Object[]{keyword});
	}
	/**
	 * 清空
	 */
	public void remove(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from " + table);
		db.execSQL("DELETE FROM sqlite_sequence WHERE name = '"+table+"'");  
        db.close();
	}
	/**
	 * 获取全部历史记录
	 * 
	 * @return List<String> if data is null,then return null
	 */
	public List<String> getAll() {
		// Stays null rather than an empty list when there is no history, so callers must check for
		// null.
		List<String> result = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + table+" ORDER BY _id DESC ", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = new ArrayList<String>();
				while (cursor.moveToNext()) {
					result.add(cursor.getString(cursor.getColumnIndex("keyword")));
				}
			}
			cursor.close();
		}
		db.close();
		return result;
	}

}
