/*
 * Maps RingEntity objects to and from rows of the SQLite table RING_ENTITY through greenDAO's
 * AbstractDao, keyed by the String column RINGID. The 42 columns appear in the same order in four
 * places: the Properties ordinals, the CREATE TABLE column list, the bind parameters in both
 * bindValues overloads, and the cursor offsets in readKey and both readEntity methods. Writing
 * goes entity, then getters, then bindValues, then statement parameters 1 to 42; reading goes
 * cursor columns at offset plus ordinal, then constructor or setters. Adding, removing or
 * reordering a column means changing all of these together, plus the table in databases that
 * already exist.
 */
package com.prinedor.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinedor.data.entity.RingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RING_ENTITY".
*/
public class RingEntityDao extends AbstractDao<RingEntity, String> {

    /**
     * The table name is also written out as literals inside createTable and dropTable rather than
     * read from this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "RING_ENTITY";

    /**
     * Properties of entity RingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor column relative to the read offset and one less than the
         * bind parameter index, so NAME is column offset+0 and parameter 1.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        /**
         * Properties typed int.class map to INTEGER NOT NULL columns and are always bound;
         * String.class properties map to nullable TEXT columns and are bound only when non-null.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Picpath = new Property(2, String.class, "picpath", false, "PICPATH");
        /**
         * Ringid is the only property whose primary-key flag is true, so the key is this
         * caller-supplied String and not an SQLite row id.
         */
        public final static Property Ringid = new Property(3, String.class, "ringid", true, "RINGID");
        public final static Property Springid = new Property(4, String.class, "springid", false, "SPRINGID");
        public final static Property Iscrbt = new Property(5, int.class, "iscrbt", false, "ISCRBT");
        public final static Property Isnew = new Property(6, int.class, "isnew", false, "ISNEW");
        public final static Property Songer = new Property(7, String.class, "songer", false, "SONGER");
        public final static Property Playtime = new Property(8, int.class, "playtime", false, "PLAYTIME");
        public final static Property Ishot = new Property(9, int.class, "ishot", false, "ISHOT");
        /**
         * Rtime is the only long property; it is bound with its full value and read back with
         * getLong, while every other numeric column is read with getInt.
         */
        public final static Property Rtime = new Property(10, long.class, "rtime", false, "RTIME");
        public final static Property Isringing = new Property(11, int.class, "isringing", false, "ISRINGING");
        public final static Property Isbell = new Property(12, int.class, "isbell", false, "ISBELL");
        public final static Property Issearch = new Property(13, int.class, "issearch", false, "ISSEARCH");
        public final static Property Isdiy = new Property(14, int.class, "isdiy", false, "ISDIY");
        public final static Property Ringtype = new Property(15, int.class, "ringtype", false, "RINGTYPE");
        public final static Property Diystate = new Property(16, int.class, "diystate", false, "DIYSTATE");
        public final static Property Islike = new Property(17, int.class, "islike", false, "ISLIKE");
        public final static Property Likenum = new Property(18, int.class, "likenum", false, "LIKENUM");
        public final static Property Preview = new Property(19, int.class, "preview", false, "PREVIEW");
        /**
         * Playurl at ordinal 20 and PlayUrl at ordinal 30 are separate fields with separate
         * columns, PLAYURL and PLAY_URL; the camel-case field name becomes an underscored column
         * name.
         */
        public final static Property Playurl = new Property(20, String.class, "playurl", false, "PLAYURL");
        public final static Property Reringid = new Property(21, String.class, "reringid", false, "RERINGID");
        public final static Property Repicpath = new Property(22, String.class, "repicpath", false, "REPICPATH");
        public final static Property Ringer = new Property(23, String.class, "ringer", false, "RINGER");
        public final static Property Ringpic = new Property(24, String.class, "ringpic", false, "RINGPIC");
        public final static Property Videoer = new Property(25, String.class, "videoer", false, "VIDEOER");
        public final static Property Videoerpic = new Property(26, String.class, "videoerpic", false, "VIDEOERPIC");
        public final static Property Zordertype = new Property(27, String.class, "zordertype", false, "ZORDERTYPE");
        public final static Property Relvideo = new Property(28, int.class, "relvideo", false, "RELVIDEO");
        public final static Property Wallpaperid = new Property(29, String.class, "wallpaperid", false, "WALLPAPERID");
        /**
         * Keep this distinct from Playurl: bind parameter 31 and cursor offset 30 belong to this
         * field, parameter 21 and offset 20 to the other.
         */
        public final static Property PlayUrl = new Property(30, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Sourceid = new Property(31, String.class, "sourceid", false, "SOURCEID");
        public final static Property Introduction = new Property(32, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Caller = new Property(33, String.class, "caller", false, "CALLER");
        public final static Property Sourcetype = new Property(34, int.class, "sourcetype", false, "SOURCETYPE");
        public final static Property Source = new Property(35, int.class, "source", false, "SOURCE");
        public final static Property Wavplaytime = new Property(36, int.class, "wavplaytime", false, "WAVPLAYTIME");
        public final static Property Sptype = new Property(37, int.class, "sptype", false, "SPTYPE");
        public final static Property Iswallpaper = new Property(38, int.class, "iswallpaper", false, "ISWALLPAPER");
        public final static Property Isvideoring = new Property(39, int.class, "isvideoring", false, "ISVIDEORING");
        public final static Property NativeUrl = new Property(40, String.class, "nativeUrl", false, "NATIVE_URL");
        /**
         * Shareurl is the last ordinal, 41, so a full row spans offsets offset+0 through offset+41
         * and statements need 42 parameters.
         */
        public final static Property Shareurl = new Property(41, String.class, "shareurl", false, "SHAREURL");
    }


    public RingEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session through to AbstractDao along with the table configuration.
     */
    public RingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS "RING_ENTITY" (...),
        // which does nothing when the table is already there; false makes a second call fail
        // because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RINGID is declared TEXT PRIMARY KEY NOT NULL, so an entity must have a non-null ringid
        // before insert: bindValues leaves parameter 4 unbound, that is NULL, when ringid is null,
        // and the NOT NULL constraint then rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"RING_ENTITY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PICPATH\" TEXT," + // 2: picpath
                "\"RINGID\" TEXT PRIMARY KEY NOT NULL ," + // 3: ringid
                "\"SPRINGID\" TEXT," + // 4: springid
                "\"ISCRBT\" INTEGER NOT NULL ," + // 5: iscrbt
                "\"ISNEW\" INTEGER NOT NULL ," + // 6: isnew
                "\"SONGER\" TEXT," + // 7: songer
                "\"PLAYTIME\" INTEGER NOT NULL ," + // 8: playtime
                "\"ISHOT\" INTEGER NOT NULL ," + // 9: ishot
                "\"RTIME\" INTEGER NOT NULL ," + // 10: rtime
                "\"ISRINGING\" INTEGER NOT NULL ," + // 11: isringing
                "\"ISBELL\" INTEGER NOT NULL ," + // 12: isbell
                "\"ISSEARCH\" INTEGER NOT NULL ," + // 13: issearch
                "\"ISDIY\" INTEGER NOT NULL ," + // 14: isdiy
                "\"RINGTYPE\" INTEGER NOT NULL ," + // 15: ringtype
                "\"DIYSTATE\" INTEGER NOT NULL ," + // 16: diystate
                "\"ISLIKE\" INTEGER NOT NULL ," + // 17: islike
                "\"LIKENUM\" INTEGER NOT NULL ," + // 18: likenum
                "\"PREVIEW\" INTEGER NOT NULL ," + // 19: preview
                "\"PLAYURL\" TEXT," + // 20: playurl
                "\"RERINGID\" TEXT," + // 21: reringid
                "\"REPICPATH\" TEXT," + // 22: repicpath
                "\"RINGER\" TEXT," + // 23: ringer
                "\"RINGPIC\" TEXT," + // 24: ringpic
                "\"VIDEOER\" TEXT," + // 25: videoer
                "\"VIDEOERPIC\" TEXT," + // 26: videoerpic
                "\"ZORDERTYPE\" TEXT," + // 27: zordertype
                "\"RELVIDEO\" INTEGER NOT NULL ," + // 28: relvideo
                "\"WALLPAPERID\" TEXT," + // 29: wallpaperid
                "\"PLAY_URL\" TEXT," + // 30: playUrl
                "\"SOURCEID\" TEXT," + // 31: sourceid
                "\"INTRODUCTION\" TEXT," + // 32: introduction
                "\"CALLER\" TEXT," + // 33: caller
                "\"SOURCETYPE\" INTEGER NOT NULL ," + // 34: sourcetype
                "\"SOURCE\" INTEGER NOT NULL ," + // 35: source
                "\"WAVPLAYTIME\" INTEGER NOT NULL ," + // 36: wavplaytime
                "\"SPTYPE\" INTEGER NOT NULL ," + // 37: sptype
                "\"ISWALLPAPER\" INTEGER NOT NULL ," + // 38: iswallpaper
                "\"ISVIDEORING\" INTEGER NOT NULL ," + // 39: isvideoring
                "\"NATIVE_URL\" TEXT," + // 40: nativeUrl
                "\"SHAREURL\" TEXT);"); // 41: shareurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "RING_ENTITY", which succeeds
        // even when the table is absent; with false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RingEntity entity) {
        // The statement is reused across entities, and null strings are skipped rather than bound,
        // so without clearing first a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // SQLite parameters count from 1, so name at ordinal 0 goes to parameter 1.
            stmt.bindString(1, name);
        }
        // Int getters are widened to long because bindLong is the only integer binding.
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        String ringid = entity.getRingid();
        if (ringid != null) {
            // Ringid at ordinal 3 binds to parameter 4; this is the primary key column.
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        // Rtime is already a long, so it is bound without widening.
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        stmt.bindLong(29, entity.getRelvideo());
 
        String wallpaperid = entity.getWallpaperid();
        if (wallpaperid != null) {
            stmt.bindString(30, wallpaperid);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            // PLAY_URL, parameter 31, is a different column from PLAYURL bound at parameter 21
            // above.
            stmt.bindString(31, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(32, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(33, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(34, caller);
        }
        stmt.bindLong(35, entity.getSourcetype());
        stmt.bindLong(36, entity.getSource());
        stmt.bindLong(37, entity.getWavplaytime());
        stmt.bindLong(38, entity.getSptype());
        stmt.bindLong(39, entity.getIswallpaper());
        stmt.bindLong(40, entity.getIsvideoring());
 
        String nativeUrl = entity.getNativeUrl();
        if (nativeUrl != null) {
            stmt.bindString(41, nativeUrl);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            // Parameter 42 is the last, matching the 42 columns created by createTable.
            stmt.bindString(42, shareurl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RingEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null strings must end up
        // NULL, not keep the last entity's values.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(4, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(5, springid);
        }
        stmt.bindLong(6, entity.getIscrbt());
        stmt.bindLong(7, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(8, songer);
        }
        stmt.bindLong(9, entity.getPlaytime());
        stmt.bindLong(10, entity.getIshot());
        stmt.bindLong(11, entity.getRtime());
        stmt.bindLong(12, entity.getIsringing());
        stmt.bindLong(13, entity.getIsbell());
        stmt.bindLong(14, entity.getIssearch());
        stmt.bindLong(15, entity.getIsdiy());
        stmt.bindLong(16, entity.getRingtype());
        stmt.bindLong(17, entity.getDiystate());
        stmt.bindLong(18, entity.getIslike());
        stmt.bindLong(19, entity.getLikenum());
        stmt.bindLong(20, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(21, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(22, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(23, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(24, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(25, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(26, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(27, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(28, zordertype);
        }
        stmt.bindLong(29, entity.getRelvideo());
 
        String wallpaperid = entity.getWallpaperid();
        if (wallpaperid != null) {
            stmt.bindString(30, wallpaperid);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(31, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(32, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(33, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(34, caller);
        }
        stmt.bindLong(35, entity.getSourcetype());
        stmt.bindLong(36, entity.getSource());
        stmt.bindLong(37, entity.getWavplaytime());
        stmt.bindLong(38, entity.getSptype());
        stmt.bindLong(39, entity.getIswallpaper());
        stmt.bindLong(40, entity.getIsvideoring());
 
        String nativeUrl = entity.getNativeUrl();
        if (nativeUrl != null) {
            stmt.bindString(41, nativeUrl);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(42, shareurl);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao perform updates on these entities; an update finds its
        // row through the key that getKey returns.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Ringid has ordinal 3, so the key sits at offset+3; the offset lets the cursor carry
        // other columns before this entity's, and a NULL column gives a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override    
    public RingEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from constructor arguments in ordinal order; text columns are
        // checked with isNull so SQL NULL becomes Java null, while numeric columns are read
        // directly.
        RingEntity entity = new RingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ringid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // springid
            cursor.getInt(offset + 5), // iscrbt
            cursor.getInt(offset + 6), // isnew
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // songer
            cursor.getInt(offset + 8), // playtime
            cursor.getInt(offset + 9), // ishot
            cursor.getLong(offset + 10), // rtime
            cursor.getInt(offset + 11), // isringing
            cursor.getInt(offset + 12), // isbell
            cursor.getInt(offset + 13), // issearch
            cursor.getInt(offset + 14), // isdiy
            cursor.getInt(offset + 15), // ringtype
            cursor.getInt(offset + 16), // diystate
            cursor.getInt(offset + 17), // islike
            cursor.getInt(offset + 18), // likenum
            cursor.getInt(offset + 19), // preview
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // playurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reringid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repicpath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ringer
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ringpic
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // videoer
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoerpic
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // zordertype
            cursor.getInt(offset + 28), // relvideo
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // wallpaperid
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // playUrl
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // sourceid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // introduction
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // caller
            cursor.getInt(offset + 34), // sourcetype
            cursor.getInt(offset + 35), // source
            cursor.getInt(offset + 36), // wavplaytime
            cursor.getInt(offset + 37), // sptype
            cursor.getInt(offset + 38), // iswallpaper
            cursor.getInt(offset + 39), // isvideoring
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // nativeUrl
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // shareurl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RingEntity entity, int offset) {
        // Overwrites every field of an existing instance from the cursor instead of creating one,
        // using the same offsets as the constructor form above, so both readers must change
        // together.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The key field is overwritten too, so after this call the instance carries whatever
        // ringid the row holds.
        entity.setRingid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpringid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIscrbt(cursor.getInt(offset + 5));
        entity.setIsnew(cursor.getInt(offset + 6));
        entity.setSonger(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlaytime(cursor.getInt(offset + 8));
        entity.setIshot(cursor.getInt(offset + 9));
        // Read with getLong because the column was bound as a full long; getInt would truncate
        // values outside the int range.
        entity.setRtime(cursor.getLong(offset + 10));
        entity.setIsringing(cursor.getInt(offset + 11));
        entity.setIsbell(cursor.getInt(offset + 12));
        entity.setIssearch(cursor.getInt(offset + 13));
        entity.setIsdiy(cursor.getInt(offset + 14));
        entity.setRingtype(cursor.getInt(offset + 15));
        entity.setDiystate(cursor.getInt(offset + 16));
        entity.setIslike(cursor.getInt(offset + 17));
        entity.setLikenum(cursor.getInt(offset + 18));
        entity.setPreview(cursor.getInt(offset + 19));
        entity.setPlayurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReringid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRepicpath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRinger(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRingpic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoer(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoerpic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setZordertype(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRelvideo(cursor.getInt(offset + 28));
        entity.setWallpaperid(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPlayUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSourceid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIntroduction(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCaller(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSourcetype(cursor.getInt(offset + 34));
        entity.setSource(cursor.getInt(offset + 35));
        entity.setWavplaytime(cursor.getInt(offset + 36));
        entity.setSptype(cursor.getInt(offset + 37));
        entity.setIswallpaper(cursor.getInt(offset + 38));
        entity.setIsvideoring(cursor.getInt(offset + 39));
        entity.setNativeUrl(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setShareurl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RingEntity entity, long rowId) {
        // The rowId from the insert is ignored and the entity's own ringid returned, because the
        // key is the stored string and not an SQLite row id.
        return entity.getRingid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RingEntity entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getRingid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RingEntity entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null; an entity whose
        // ringid is null counts as having no key.
        return entity.getRingid() != null;
    }

}
