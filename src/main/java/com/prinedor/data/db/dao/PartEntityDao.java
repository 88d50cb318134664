package com.prinedor.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinedor.data.entity.PartEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PART_ENTITY".
 * Parts (subjects, singers, categories) the user opened, keyed by pid.
 */
public class PartEntityDao extends AbstractDao<PartEntity, String> {

    public static final String TABLENAME = "PART_ENTITY";

    /**
     * Properties of entity PartEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(1, String.class, "summary", false, "SUMMARY");
        public final static Property Picpath = new Property(2, String.class, "picpath", false, "PICPATH");
        public final static Property Spcode = new Property(3, String.class, "spcode", false, "SPCODE");
        public final static Property Islike = new Property(4, String.class, "islike", false, "ISLIKE");
        public final static Property Editer = new Property(5, String.class, "editer", false, "EDITER");
        public final static Property Pid = new Property(6, String.class, "pid", true, "PID");
        public final static Property Headpicpath = new Property(7, String.class, "headpicpath", false, "HEADPICPATH");
        public final static Property Utime = new Property(8, String.class, "utime", false, "UTIME");
        public final static Property LastClickTime = new Property(9, long.class, "lastClickTime", false, "LAST_CLICK_TIME");
        public final static Property Shareurl = new Property(10, String.class, "shareurl", false, "SHAREURL");
        public final static Property Sharenum = new Property(11, String.class, "sharenum", false, "SHARENUM");
        public final static Property Shareurlpic = new Property(12, String.class, "shareurlpic", false, "SHAREURLPIC");
        public final static Property Ptype = new Property(13, int.class, "ptype", false, "PTYPE");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
    }

    public PartEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PART_ENTITY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"SUMMARY\" TEXT," + // 1: summary
                "\"PICPATH\" TEXT," + // 2: picpath
                "\"SPCODE\" TEXT," + // 3: spcode
                "\"ISLIKE\" TEXT," + // 4: islike
                "\"EDITER\" TEXT," + // 5: editer
                "\"PID\" TEXT PRIMARY KEY NOT NULL," + // 6: pid
                "\"HEADPICPATH\" TEXT," + // 7: headpicpath
                "\"UTIME\" TEXT," + // 8: utime
                "\"LAST_CLICK_TIME\" INTEGER NOT NULL," + // 9: lastClickTime
                "\"SHAREURL\" TEXT," + // 10: shareurl
                "\"SHARENUM\" TEXT," + // 11: sharenum
                "\"SHAREURLPIC\" TEXT," + // 12: shareurlpic
                "\"PTYPE\" INTEGER NOT NULL," + // 13: ptype
                "\"TITLE\" TEXT);"); // 14: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PART_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PartEntity entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }

        String spcode = entity.getSpcode();
        if (spcode != null) {
            stmt.bindString(4, spcode);
        }

        String islike = entity.getIslike();
        if (islike != null) {
            stmt.bindString(5, islike);
        }

        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(6, editer);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }

        String headpicpath = entity.getHeadpicpath();
        if (headpicpath != null) {
            stmt.bindString(8, headpicpath);
        }

        String utime = entity.getUtime();
        if (utime != null) {
            stmt.bindString(9, utime);
        }
        stmt.bindLong(10, entity.getLastClickTime());

        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(11, shareurl);
        }

        String sharenum = entity.getSharenum();
        if (sharenum != null) {
            stmt.bindString(12, sharenum);
        }

        String shareurlpic = entity.getShareurlpic();
        if (shareurlpic != null) {
            stmt.bindString(13, shareurlpic);
        }
        stmt.bindLong(14, entity.getPtype());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PartEntity entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }

        String spcode = entity.getSpcode();
        if (spcode != null) {
            stmt.bindString(4, spcode);
        }

        String islike = entity.getIslike();
        if (islike != null) {
            stmt.bindString(5, islike);
        }

        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(6, editer);
        }

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }

        String headpicpath = entity.getHeadpicpath();
        if (headpicpath != null) {
            stmt.bindString(8, headpicpath);
        }

        String utime = entity.getUtime();
        if (utime != null) {
            stmt.bindString(9, utime);
        }
        stmt.bindLong(10, entity.getLastClickTime());

        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(11, shareurl);
        }

        String sharenum = entity.getSharenum();
        if (sharenum != null) {
            stmt.bindString(12, sharenum);
        }

        String shareurlpic = entity.getShareurlpic();
        if (shareurlpic != null) {
            stmt.bindString(13, shareurlpic);
        }
        stmt.bindLong(14, entity.getPtype());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    public PartEntity readEntity(Cursor cursor, int offset) {
        PartEntity entity = new PartEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // summary
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // islike
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // editer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headpicpath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // utime
            cursor.getLong(offset + 9), // lastClickTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sharenum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareurlpic
            cursor.getInt(offset + 13), // ptype
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PartEntity entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSummary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIslike(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEditer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadpicpath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUtime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastClickTime(cursor.getLong(offset + 9));
        entity.setShareurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSharenum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareurlpic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPtype(cursor.getInt(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(PartEntity entity, long rowId) {
        return entity.getPid();
    }

    @Override
    public String getKey(PartEntity entity) {
        if (entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PartEntity entity) {
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
