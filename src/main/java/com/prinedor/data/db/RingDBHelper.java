package com.prinedor.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 铃声历史记录数据库：表 table_history，按 _id 先后保存关键字。
 */
public class RingDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ring_history.db";
    private static final int VERSION = 1;

    public RingDBHelper(Context context) {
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
