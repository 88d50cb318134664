package com.ixvitro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.torvira.api.bean.Ring;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地 DIY 作品（录制、剪辑的铃音），存放在 personality_recording 表
 */
public class DiyDao extends AbstractDao {

    private static final String TABLE_NAME = "personality_recording";

    public DiyDao(Context context) {
        super(context);
    }

    /**
     * 名称唯一，重名时返回 false
     */
    public boolean addDiy(Ring.RingInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getTrack());
        values.put("synopsis", info.getSynopsis() != null ? info.getSynopsis().getSInfo() : null);
        values.put("art_name", info.getArtname());
        values.put("pic_path", info.getPic_url());
        values.put("rec_path", info.getPlayurl());
        values.put("duration", String.valueOf(info.getDuration()));
        values.put("size", info.getFilesize());
        values.put("date", System.currentTimeMillis());
        values.put("type", info.getRingType());
        values.put("upload_state", info.getDiyState());
        values.put("column_type", info.getColumnType());
        values.put("activity_id", info.getActivityId());
        values.put("activity_name", info.getActName());
        long id = insert(TABLE_NAME, null, values);
        if (id > 0) {
            info.setId((int) id);
        }
        return id > 0;
    }

    public boolean updateRingPath(Ring.RingInfo info) {
        ContentValues values = new ContentValues();
        values.put("rec_path", info.getPlayurl());
        return update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(info.getId())}) > 0;
    }

    public boolean removeDiy(int id) {
        return delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * 全部作品，最新的在前
     */
    public List<Ring.RingInfo> getRecordingList() {
        return getList(query("select * from " + TABLE_NAME + " order by date desc", null));
    }

    /**
     * 为活动录制的作品
     */
    public List<Ring.RingInfo> getRecordingActivityList() {
        return getList(query("select * from " + TABLE_NAME + " where activity_id is not null and activity_id != '' order by date desc", null));
    }

    private List<Ring.RingInfo> getList(Cursor cursor) {
        List<Ring.RingInfo> list = new ArrayList<Ring.RingInfo>();
        if (cursor == null)
            return list;
        try {
            while (cursor.moveToNext()) {
                Ring.RingInfo info = new Ring.RingInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                info.setTrackid(String.valueOf(info.getId()));
                info.setTrack(cursor.getString(cursor.getColumnIndex("name")));
                String synopsis = cursor.getString(cursor.getColumnIndex("synopsis"));
                if (!TextUtils.isEmpty(synopsis)) {
                    Ring.RingInfo.Synopsis s = info.new Synopsis();
                    s.setSInfo(synopsis);
                    info.setSynopsis(s);
                }
                info.setArtname(cursor.getString(cursor.getColumnIndex("art_name")));
                info.setPic_url(cursor.getString(cursor.getColumnIndex("pic_path")));
                info.setPlayurl(cursor.getString(cursor.getColumnIndex("rec_path")));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                if (!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)) {
                    info.setDuration(Long.parseLong(duration));
                }
                info.setFilesize(cursor.getString(cursor.getColumnIndex("size")));
                info.setCreateTime(cursor.getLong(cursor.getColumnIndex("date")));
                info.setRingType(cursor.getInt(cursor.getColumnIndex("type")));
                info.setDiyState(cursor.getInt(cursor.getColumnIndex("upload_state")));
                info.setColumnType(cursor.getInt(cursor.getColumnIndex("column_type")));
                info.setActivityId(cursor.getString(cursor.getColumnIndex("activity_id")));
                info.setActName(cursor.getString(cursor.getColumnIndex("activity_name")));
                info.setRingSource(Ring.RingInfo.RingSource.LOCAL_DIY);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
