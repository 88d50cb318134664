package com.ixvitro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 各号码的彩铃开通状态缓存（CrbtDao）
 */
public class CrbtStateDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "table_crbt";
    private static final int VERSION = 1;

    public CrbtStateDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_crbt (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, state TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
