/*
 * Keeps one state string and a timestamp per phone number in table_crbt, backed by
 * CrbtStateDBHelper. insert works as an upsert: a phone that already has a row goes through
 * update, otherwise a new row is added with the current time in milliseconds. Each method opens
 * the database from the helper and closes it before returning.
 */
package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvitro.db.CrbtStateDBHelper;

public class CrbtDao {
	private CrbtStateDBHelper dbHelper;
	private String table = "table_crbt";
	
	public CrbtDao(Context context) {
		dbHelper = new CrbtStateDBHelper(context);
	}
	
	public String[] queryCrbt(String phone){
		// Returns {state, time}, with the time read back as a string of milliseconds. Both entries
		// stay null when the phone has no row.
		String[] state = new String[2]; 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+table+" where phone=?",new String[]{String.valueOf(phone)});
		if (cursor!=null&&cursor.getCount()>0) {
			cursor.moveToFirst();
			state[0] = cursor.getString(cursor.getColumnIndex("state"));
			state[1] = cursor.getString(cursor.getColumnIndex("time"));
		}
		if (cursor!=null) {
			cursor.close();
		}
		return state;
	}
	
	public void insert(String crbtState,String phone){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+table+" where phone=?",new String[]{String.valueOf(phone)});
		if (cursor!=null&&cursor.getCount()>0) {
			// update opens and closes its own database handle; db is closed here as well.
			update(crbtState, phone);
			cursor.close();
			db.close();
		}else {
			ContentValues values = new ContentValues();
			values.put("phone", phone);
			values.put("state",crbtState );
			values.put("time", System.currentTimeMillis());
			db.insert(table, null, values);
			if (cursor!=null) {
				cursor.close();
			}
			db.close();
		}		
	}
	
	public void remove(String keyword,SQLiteDatabase db) {
        db.execSQL("delete from "+table+" where keyword = ?", new Object[]{keyword});
    }

	/**
	 * Every row for this phone gets the new state and the current time.
	 */
	public void update(String stateString,String phone_number){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("state", stateString);
		values.put("time", System.currentTimeMillis());
		db.update(table, values, "phone=?", new String[]{phone_number});
		db.close();
	}
	
	/**
	 * 清空
	 */
	public void remove(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from " + table);
		// Clearing the table's sqlite_sequence entry restarts its AUTOINCREMENT numbering after
		// the table is emptied.
		db.execSQL("DELETE FROM sqlite_sequence WHERE name = '"+table+"'");  
        db.close();
	}
}
