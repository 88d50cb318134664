/*
 * Stores saved ring records in table_ring through DiyDBHelper, and most methods open a connection
 * for the call and close it before returning. getList scans every row and builds a SaveRingEntity
 * for each row whose type column equals the given status. insert and update write the same columns
 * except sharediyringid, which only update sets. update and the one-argument remove match rows by
 * name, and the no-argument remove clears the table.
 */
package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prinedor.data.entity.SaveRingEntity;

import java.util.ArrayList;
import java.util.List;

public class DiyDao {

    /**
     * Concatenated into the SQL strings below, so it must stay a plain table name.
     */
    private String table = "table_ring";
    private DiyDBHelper dbHelper;
    private int maxRowCount;
    private static final int DEFAULT_MAX_ROW_COUNT = 50;

    public DiyDao(Context context) {
        dbHelper = new DiyDBHelper(context);
        this.maxRowCount = DEFAULT_MAX_ROW_COUNT;

    }

    private void remove(String keyword, SQLiteDatabase database) {
        database.execSQL("delete from " + table + " where cut = ?", new Object[]{keyword});
    }

    public List<SaveRingEntity> getList(String status) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query(table, null, null, null, null, null, null);
        // Null when the table is empty, but an empty list when rows exist and none match the
        // status.
        List<SaveRingEntity> saveRingEntitys = null;
        if (cursor != null && cursor.getCount() > 0) {
            saveRingEntitys = new ArrayList<SaveRingEntity>();
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // The url column is passed as the entity's cut argument.
                String cut = cursor.getString(cursor.getColumnIndex("url"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String upLoadCut = cursor.getString(cursor.getColumnIndex("uploadurl"));
                String diyringid = cursor.getString(cursor.getColumnIndex("diyringid"));
                String shareUrl = cursor.getString(cursor.getColumnIndex("shareurl"));
                String sharediyringid = cursor.getString(cursor.getColumnIndex("sharediyringid"));
                String mp3Url = cursor.getString(cursor.getColumnIndex("mp3_url"));
                // status must be non-null, and rows with a null type never match.
                if (status.equals(type)) {
                    SaveRingEntity saveRingEntity = new SaveRingEntity(name, cut, time, type, false, diyringid,
                            upLoadCut, shareUrl, sharediyringid, mp3Url);
                    saveRingEntitys.add(saveRingEntity);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return saveRingEntitys;
    }

    public void insert(SaveRingEntity saveRingEntity) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", saveRingEntity.getName());
        values.put("url", saveRingEntity.getUrl());
        values.put("time", saveRingEntity.getTime());
        values.put("type", saveRingEntity.getType());
        values.put("diyringid", saveRingEntity.getDiyringid());
        values.put("uploadurl", saveRingEntity.getUploadurl());
        values.put("shareurl", saveRingEntity.getShareUrl());
        values.put("mp3_url", saveRingEntity.getUrl_mp3());
        // insert reports failure as -1 rather than as an exception, and this method returns
        // nothing in either case.
        database.insert(table, null, values);
        database.close();
    }

    public void update(SaveRingEntity saveRingEntity) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", saveRingEntity.getName());
        values.put("url", saveRingEntity.getUrl());
        values.put("time", saveRingEntity.getTime());
        values.put("type", saveRingEntity.getType());
        values.put("diyringid", saveRingEntity.getDiyringid());
        values.put("uploadurl", saveRingEntity.getUploadurl());
        values.put("shareurl", saveRingEntity.getShareUrl());
        values.put("sharediyringid", saveRingEntity.getSharediyringid());
        values.put("mp3_url", saveRingEntity.getUrl_mp3());
        // Every row with this name is updated. When no row has it, nothing is written and no row
        // is inserted.
        sqLiteDatabase.update(table, values, "name=?", new String[]{saveRingEntity.getName()});
    }

    public void remove(String name) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Deletes all rows that share this name.
        database.execSQL("delete from " + table + " where name = ?", new Object[]{name});
        database.close();
    }

    public void remove() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("delete from " + table);
        // sqlite_sequence holds AUTOINCREMENT counters. Removing this table's row, if any, makes
        // its ids start over at 1.
        database.execSQL("DELETE FROM sqlite_sequence WHERE name = '" + table + "'");
        database.close();
    }

}
