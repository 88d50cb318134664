package com.prinedor.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存 DIY 铃声的数据库，表 table_ring 的列就是 DiyDao 读写的那些。
 */
public class DiyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "diy_ring.db";
    private static final int VERSION = 1;

    public DiyDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists table_ring (_id integer primary key autoincrement, "
                + "name text, url text, time text, type text, diyringid text, uploadurl text, "
                + "shareurl text, sharediyringid text, mp3_url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
