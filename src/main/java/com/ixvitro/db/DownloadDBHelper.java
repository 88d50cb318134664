package com.ixvitro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载铃音的计费信息（DownloadManager 写入，下载列表读取）
 */
public class DownloadDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "table_download";
    private static final int VERSION = 1;

    public DownloadDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, ringId TEXT, copType INTEGER, copPrice INTEGER, cflag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
