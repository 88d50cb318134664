/*
 * Holds nineteen values as a mutable bean, with one plain getter and one setter per field and no
 * checks or conversions. Counts such as likenum and sharenum are ints that default to 0. playtime
 * and the path and url fields are Strings kept exactly as set.
 */
package com.prinedor.data.entity;

public class VideoRingEntity {
    /**
     * islike is an int, not a boolean, so any int value is accepted; nothing here limits it to
     * particular values.
     */
    private int islike;
    private int likenum;
    private String name;
    private String picpath;
    private String playpath;
    private String playtime;
    private String repicpath;
    private String ringid;
    private int sharenum;
    private String shareurl;
    private String singer;
    private String singerpic;
    private String synopsis;
    private String vid;
    /**
     * The five tr_* fields are typed Object, so whatever a caller sets, of any type or null, is
     * kept and returned without conversion. Readers must check or cast the runtime type
     * themselves; for example, getTr_time() may yield a String, a Number or null, depending on
     * what was set.
     */
    private Object tr_id;
    private Object tr_rid;
    private Object tr_tid;
    private Object tr_time;
    private Object tr_type;

    public int getIslike() {
        return islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getPlaypath() {
        return playpath;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public String getRingid() {
        return ringid;
    }

    public int getSharenum() {
        return sharenum;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSinger() {
        return singer;
    }

    public String getSingerpic() {
        return singerpic;
    }

    public String getSynopsis() {
        return synopsis;
    }

    /**
     * Returns the stored Object unchanged; a cast to the wrong type fails only at the caller, with
     * a ClassCastException.
     */
    public Object getTr_id() {
        return tr_id;
    }

    public Object getTr_rid() {
        return tr_rid;
    }

    public Object getTr_tid() {
        return tr_tid;
    }

    public Object getTr_time() {
        return tr_time;
    }

    public Object getTr_type() {
        return tr_type;
    }

    public String getVid() {
        return vid;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * Setters overwrite without range checks, so a negative likenum or sharenum is stored as
     * given.
     */
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setPlaypath(String playpath) {
        this.playpath = playpath;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setRepicpath(String repicpath) {
        this.repicpath = repicpath;
    }

    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSingerpic(String singerpic) {
        this.singerpic = singerpic;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTr_id(Object tr_id) {
        this.tr_id = tr_id;
    }

    public void setTr_rid(Object tr_rid) {
        this.tr_rid = tr_rid;
    }

    public void setTr_tid(Object tr_tid) {
        this.tr_tid = tr_tid;
    }

    public void setTr_time(Object tr_time) {
        this.tr_time = tr_time;
    }

    public void setTr_type(Object tr_type) {
        this.tr_type = tr_type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
