/*
 * Keeps a single logo record in the logoinfo table through the AbstractDao connection. addLogoInfo
 * clears any existing rows before inserting, and getLogoInfo reads the first row.
 */
package com.prinedor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.prinedor.data.entity.LogoEntity;

public class LogoInfoDao extends AbstractDao {

    public LogoInfoDao(Context context) {
        super(context);
    }

    public void addLogoInfo(LogoEntity logoInfo) {
        // A null entity leaves the stored record untouched.
        if (logoInfo == null)
            return;

        // getLogoInfo returns null both for an empty table and for a failed query. In either case
        // nothing is deleted before the insert.
        if (getLogoInfo() != null) {
            String delSql = "delete from logoinfo";
            execSql(delSql);
        }

        ContentValues values = new ContentValues();
        values.put("content", logoInfo.getContent());
        values.put("picPath", logoInfo.getPicPath());
        insertRow("logoinfo", null, values);
    }

    public LogoEntity getLogoInfo() {
        LogoEntity logoInfo = null;
        try {
            String sql = "select * from logoinfo";
            Cursor cursor = queryRaw(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The entity exists before its columns are read, so a failure while reading them
                // returns it without those values rather than returning null.
                logoInfo = new LogoEntity();
                try {
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String picPath = cursor.getString(cursor.getColumnIndex("picPath"));
                    logoInfo.setContent(content);
                    logoInfo.setPicpath(picPath);

                } catch (Exception e) {

                }
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {

        }
        return logoInfo;
    }
}
