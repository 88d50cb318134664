/*
 * Creates and upgrades the app's SQLite database. On first creation, onCreate runs SQL held in
 * code that builds the contact and personality_recording tables and inserts one contact row. On a
 * version increase, onUpgrade runs one asset script per version step from the schema/ asset
 * folder. The stored Context is used only to reach those assets, so it must stay valid while the
 * helper opens the database.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBUtil extends SQLiteOpenHelper {
	
	/**
	 * This name is passed by onCreate, and executeSchema matches it to run inline SQL instead of
	 * reading an asset.
	 */
	private static final String SCHEMA_FILE = "schema.sql";
	private Context mContext;
	
	public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		executeSchema(db, SCHEMA_FILE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, going from version 2 to 4 runs update3_0.sql and then update4_0.sql. An
		// equal or lower new version runs nothing.
		if(newVersion > oldVersion){
			// Apply each intermediate upgrade script in order
			int changeCnt = newVersion - oldVersion;
			for(int i = 0; i < changeCnt; i++){
				String schemaName = "update" + (oldVersion + i + 1) + "_0.sql";
				executeSchema(db, schemaName);
			}
		}
	}
	
	private void executeSchema(SQLiteDatabase db, String schemaName) {
		if(schemaName.equals(SCHEMA_FILE)){
			String sql = "CREATE TABLE [contact] ([contactid] INT64, [nick_name] TEXT, [kind] INTEGER, [_id] INTEGER PRIMARY KEY AUTOINCREMENT, CONSTRAINT pk UNIQUE(contactid,kind));";
			db.execSQL(sql);
			sql = "CREATE TABLE [personality_recording] ([name] TEXT UNIQUE, [synopsis] TEXT, [art_name] TEXT, [pic_path] TEXT, [rec_path] TEXT, [duration] TEXT, [size] TEXT,[date] INT64,"
					+ "[type] INTEGER, [upload_state] INTEGER, [record_time] TEXT,[ring_id] INTEGER, [column_type] INTEGER, [activity_id] TEXT, [activity_name] TEXT, [_id] INTEGER PRIMARY KEY AUTOINCREMENT);";
			db.execSQL(sql);
			// Seeds a row with kind 1 and _id 7, leaving contactid null.
			sql = "INSERT INTO contact (kind, _id) values(1, 7);";
			db.execSQL(sql);
			return;
		}
		BufferedReader reader = null;
		try {
			// If the asset is absent, open throws IOException, which the catch below takes, and no
			// statements from that script run.
			reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("schema/"+schemaName)));
			String line = "";
			String sql = "";
			while((line = reader.readLine()) != null){
				// Lines are joined with no separator between them. A final statement that does not
				// end with ';' is never run.
				sql += line;
				if(line.trim().endsWith(";")){ // statements may span several lines; run once one ends with ';'
					db.execSQL(sql);
					sql = "";						
				}
			}
			reader.close();
		} catch (IOException e) {
			e.fillInStackTrace();
		}finally{
			try {
				if(reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}

}
