/*
 * Creates and upgrades the app's SQLite database. On first creation it runs a fixed set of
 * statements that build three tables and seed one contact row. On upgrade it runs one asset script
 * per version step, reading each file line by line and executing one statement at a time.
 */
package com.prinedor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBUtil extends SQLiteOpenHelper {
    /**
     * Only this exact name selects the built-in statements; no asset file with this name is ever
     * read.
     */
    private static final String sql = "schema.sql";
    private Context mContext;


    public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.mContext = context;
    }


    private void executeSchema(SQLiteDatabase db, String sqlName) {
        LogUtil.e("==executeSchema schemaName=" + sqlName);
        if (sqlName.equals(sql)) {
            // 用户联系人
            db.execSQL("CREATE TABLE [contact] ([contactid] INT64, [nick_name] TEXT, [kind] INTEGER, [_id] INTEGER PRIMARY KEY AUTOINCREMENT, CONSTRAINT pk UNIQUE(contactid,kind));");

            db.execSQL("CREATE TABLE [personality_recording] ([name] TEXT UNIQUE, [synopsis] TEXT, [art_name] TEXT, [pic_path] TEXT, " +
                            "[rec_path] TEXT, [duration] TEXT, [size] TEXT," +
                            "[date] INT64,[type] INTEGER, [upload_state] INTEGER," +
                            " [record_time] TEXT,[ring_id] INTEGER, [column_type] INTEGER, [activity_id] TEXT, [activity_name] TEXT, [_id] INTEGER PRIMARY KEY AUTOINCREMENT);");

            db.execSQL("CREATE TABLE [logoinfo] ([content] TEXT," +
                    "[picPath] TEXT,[_id] INTEGER PRIMARY KEY AUTOINCREMENT);");

            // Seeds one contact row with kind 1 and a fixed _id of 7, leaving contactid NULL.
            db.execSQL("INSERT INTO contact (kind, _id) values(1, 7);");
        } else {
            BufferedReader br = null;
            try {
                // Upgrade scripts are read from the app's assets under schema/. A read failure
                // ends the loop, and statements already executed stay applied.
                br = new BufferedReader(new InputStreamReader(
                        mContext.getAssets().open("schema/" + sqlName)));
                String str = "";
                String readLine = null;
                // 逐行读取，遇到以分号结尾的行执行累积的语句
                while ((readLine = br.readLine()) != null) {
                    // Lines are joined with no separator, so a statement split across lines needs
                    // whitespace at a line's end or start. Text after the last line ending in a
                    // semicolon is never executed.
                    str += readLine;
                    if (readLine.trim().endsWith(";")) {
                        db.execSQL(str);
                        str = "";
                        continue;
                    }

                }
            } catch (IOException e) {
                e.fillInStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e("==DBUtil onCreate==");
        executeSchema(db, sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("==DBUtil onUpgrade==" + oldVersion + " newVersion=" + newVersion);
        // A downgrade or an equal version runs no scripts.
        if (newVersion <= oldVersion) {
            return;
        }
        // Runs one script per version step, in ascending order: going from version 2 to 4 executes
        // update3_0.sql and then update4_0.sql.
        int upgradeSqlCount = newVersion - oldVersion;
        for (int i = 0; i < upgradeSqlCount; i++) {
            executeSchema(db, "update" + (oldVersion + i + 1) + "_0.sql");
        }
    }


}
