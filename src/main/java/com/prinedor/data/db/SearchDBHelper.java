package com.prinedor.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库：表 table_history，按 _id 先后保存关键字。
 */
public class SearchDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final int VERSION = 1;

    public SearchDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists table_history (_id integer primary key autoincrement, keyword text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
