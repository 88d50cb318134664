/*
 * Holds one ring item as a mutable bean that Gson can fill from JSON and that Android can pass
 * between components in a Parcel. Besides its own scalar fields, it carries two nested Parcelable
 * beans, SynopsisBean and CoprinfoBean, which are written as nested parcelables inside the outer
 * parcel. A Parcel is a flat stream with no field names, so writeToParcel and the Parcel
 * constructor must list the fields in exactly the same order and with matching read and write
 * types. CREATOR connects the two for the framework. Apart from CoprinfoBean.getZordertype, the
 * accessors do no checking, so nulls and zero defaults pass through unchanged.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RingEntity implements Parcelable {
    /**
     * The framework reads this static CREATOR field to rebuild instances. createFromParcel hands
     * the stream to the Parcel constructor, and newArray only allocates an array of the requested
     * size with every slot null.
     */
    public static final Creator<RingEntity> CREATOR = new Creator<RingEntity>() {
        @Override
        public RingEntity createFromParcel(Parcel in) {
            return new RingEntity(in);
        }

        @Override
        public RingEntity[] newArray(int size) {
            return new RingEntity[size];
        }
    };
    /**
     * Declaration order here is not the parcel order. For example, relvideo is declared before
     * shareurl but writeToParcel writes it after shareurl, so always check the wire order in
     * writeToParcel rather than in this list.
     */
    private String name;
    private int type;
    private String picpath;
    private String ringid;
    private String springid;
    private int iscrbt;
    /**
     * Stays null unless Gson, setSynopsis or the Parcel constructor supplies it, because neither
     * public constructor assigns it. The same holds for coprinfo.
     */
    private SynopsisBean synopsis;
    private int isnew;
    private CoprinfoBean coprinfo;
    private String songer;
    private int playtime;
    private int ishot;
    /**
     * rtime is the only long field, so it is the one value written with writeLong and read with
     * readLong. Changing its type means changing both calls together.
     */
    private long rtime;
    private int isringing;
    private int isbell;
    private int issearch;
    private int isdiy;
    private int ringtype;
    private int diystate;
    private int islike;
    private int likenum;
    private int preview;
    /**
     * Gson reads the JSON key "url" into this field, so it is a different value from playurl
     * below. Both are stored, parcelled and exposed separately, through getPlayUrl and getPlayurl.
     */
    @SerializedName("url")
    private String playUrl;
    private String sourceid;
    private String introduction;
    private String caller;
    private int sourcetype;
    private int source;
    /**
     * The name differs from playUrl only by case. getPlayurl and setPlayurl read and write this
     * field, not the value that came from "url".
     */
    private String playurl;
    private String reringid;
    private String repicpath;
    private String ringer;
    private String ringpic;
    private String videoer;
    private String videoerpic;
    /**
     * Separate from CoprinfoBean's zordertype. This one is returned raw by getZordertype, without
     * the empty-string fallback that the nested bean applies.
     */
    private String zordertype;
    private int relvideo;
    private String wallpaperid;
    private int isvideoring;
    private int iswallpaper;
    private int wavplaytime;
    private int sptype;
    private String shareurl;
    private String nativeUrl;

    public String getCaller() {
        return caller;
    }

    public CoprinfoBean getCoprinfo() {
        return coprinfo;
    }

    public int getDiystate() {
        return diystate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsbell() {
        return isbell;
    }

    public int getIscrbt() {
        return iscrbt;
    }

    public int getIsdiy() {
        return isdiy;
    }

    public int getIshot() {
        return ishot;
    }

    public int getIslike() {
        return islike;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getIsringing() {
        return isringing;
    }

    public int getIssearch() {
        return issearch;
    }

    public int getIsvideoring() {
        return isvideoring;
    }

    public int getIswallpaper() {
        return iswallpaper;
    }

    public int getLikenum() {
        return likenum;
    }

    public String getName() {
        return name;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getPlayurl() {
        return playurl;
    }

    public int getPreview() {
        return preview;
    }

    public int getRelvideo() {
        return relvideo;
    }

    public String getRepicpath() {
        return repicpath;
    }

    public String getReringid() {
        return reringid;
    }

    public String getRinger() {
        return ringer;
    }

    public String getRingid() {
        return ringid;
    }

    public String getRingpic() {
        return ringpic;
    }

    public int getRingtype() {
        return ringtype;
    }

    public long getRtime() {
        return rtime;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSonger() {
        return songer;
    }

    public int getSource() {
        return source;
    }

    public String getSourceid() {
        return sourceid;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public String getSpringid() {
        return springid;
    }

    public int getSptype() {
        return sptype;
    }

    public SynopsisBean getSynopsis() {
        return synopsis;
    }

    public int getType() {
        return type;
    }

    public String getVideoer() {
        return videoer;
    }

    public String getVideoerpic() {
        return videoerpic;
    }

    public String getWallpaperid() {
        return wallpaperid;
    }

    public int getWavplaytime() {
        return wavplaytime;
    }

    public String getZordertype() {
        return zordertype;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCoprinfo(CoprinfoBean coprinfo) {
        this.coprinfo = coprinfo;
    }

    public void setDiystate(int diystate) {
        this.diystate = diystate;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsbell(int isbell) {
        this.isbell = isbell;
    }

    public void setIscrbt(int iscrbt) {
        this.iscrbt = iscrbt;
    }

    public void setIsdiy(int isdiy) {
        this.isdiy = isdiy;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setIsringing(int isringing) {
        this.isringing = isringing;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public void setIsvideoring(int isvideoring) {
        this.isvideoring = isvideoring;
    }

    public void setIswallpaper(int iswallpaper) {
        this.iswallpaper = iswallpaper;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setRelvideo(int relvideo) {
        this.relvideo = relvideo;
    }

    public void setRepicpath(String repicpath) {
        this.repicpath = repicpath;
    }

    public void setReringid(String reringid) {
        this.reringid = reringid;
    }

    public void setRinger(String ringer) {
        this.ringer = ringer;
    }

    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public void setRingpic(String ringpic) {
        this.ringpic = ringpic;
    }

    public void setRingtype(int ringtype) {
        this.ringtype = ringtype;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public void setSpringid(String springid) {
        this.springid = springid;
    }

    public void setSptype(int sptype) {
        this.sptype = sptype;
    }

    public void setSynopsis(SynopsisBean synopsis) {
        this.synopsis = synopsis;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoer(String videoer) {
        this.videoer = videoer;
    }

    public void setVideoerpic(String videoerpic) {
        this.videoerpic = videoerpic;
    }

    public void setWallpaperid(String wallpaperid) {
        this.wallpaperid = wallpaperid;
    }

    public void setWavplaytime(int wavplaytime) {
        this.wavplaytime = wavplaytime;
    }

    public void setZordertype(String zordertype) {
        this.zordertype = zordertype;
    }

    /**
     * Builds a debug string from a subset of the fields. playurl, reringid, repicpath, ringer,
     * ringpic, videoer, videoerpic, zordertype, relvideo, wallpaperid, isvideoring, iswallpaper
     * and nativeUrl are not part of it, so the string cannot tell apart instances that differ only
     * in those fields. A null synopsis or coprinfo prints as "null".
     */
    @Override
    public String toString() {
        return "RingEntity{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", picpath='" + picpath + '\'' +
                ", ringid='" + ringid + '\'' +
                ", springid='" + springid + '\'' +
                ", iscrbt=" + iscrbt +
                ", synopsis=" + synopsis +
                ", isnew=" + isnew +
                ", coprinfo=" + coprinfo +
                ", songer='" + songer + '\'' +
                ", playtime=" + playtime +
                ", ishot=" + ishot +
                ", rtime=" + rtime +
                ", isringing=" + isringing +
                ", isbell=" + isbell +
                ", issearch=" + issearch +
                ", isdiy=" + isdiy +
                ", ringtype=" + ringtype +
                ", diystate=" + diystate +
                ", islike=" + islike +
                ", likenum=" + likenum +
                ", preview=" + preview +
                ", playUrl='" + playUrl + '\'' +
                ", sourceid='" + sourceid + '\'' +
                ", introduction='" + introduction + '\'' +
                ", caller='" + caller + '\'' +
                ", sourcetype=" + sourcetype +
                ", source=" + source +
                ", wavplaytime=" + wavplaytime +
                ", sptype=" + sptype +
                ", shareurl='" + shareurl + '\'' +
                '}';
    }

    /**
     * Holds three strings, written in the order stype, sinfo, surltype. A null string written with
     * writeString reads back as null.
     */
    public static class SynopsisBean implements Parcelable {
        public static final Creator<SynopsisBean> CREATOR = new Creator<SynopsisBean>() {
            @Override
            public SynopsisBean createFromParcel(Parcel in) {
                return new SynopsisBean(in);
            }

            @Override
            public SynopsisBean[] newArray(int size) {
                return new SynopsisBean[size];
            }
        };
        private String stype;
        private String sinfo;
        private String surltype;

        public String getSinfo() {
            return sinfo;
        }

        public String getStype() {
            return stype;
        }

        public String getSurltype() {
            return surltype;
        }

        public void setSinfo(String sinfo) {
            this.sinfo = sinfo;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setSurltype(String surltype) {
            this.surltype = surltype;
        }

        @Override
        public String toString() {
            return "SynopsisBean{" +
                    "stype='" + stype + '\'' +
                    ", sinfo='" + sinfo + '\'' +
                    ", surltype='" + surltype + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stype);
            dest.writeString(this.sinfo);
            dest.writeString(this.surltype);
        }

        public SynopsisBean() {
        }

        /**
         * Must read in the same order that writeToParcel writes. Swapping two lines silently moves
         * values between the three string fields, because all three have the same type.
         */
        protected SynopsisBean(Parcel in) {
            this.stype = in.readString();
            this.sinfo = in.readString();
            this.surltype = in.readString();
        }
    }

    /**
     * Holds ten strings, parcelled with writeString in declaration order and read back the same
     * way. Its toString shows only the first eight, so zordertype and cordertype do not appear in
     * that string.
     */
    public static class CoprinfoBean implements Parcelable {
        public static final Creator<CoprinfoBean> CREATOR = new Creator<CoprinfoBean>() {
            @Override
            public CoprinfoBean createFromParcel(Parcel in) {
                return new CoprinfoBean(in);
            }

            @Override
            public CoprinfoBean[] newArray(int size) {
                return new CoprinfoBean[size];
            }
        };
        private String type;
        private String price;
        private String cflag;
        private String promote;
        private String ldshow;
        private String dxshow;
        private String nlshow;
        private String bjshow;
        private String zordertype;
        private String cordertype;
        public String getBjshow() {
            return bjshow;
        }

        public String getCflag() {
            return cflag;
        }

        public String getCordertype() {
            return cordertype;
        }

        public String getDxshow() {
            return dxshow;
        }

        public String getLdshow() {
            return ldshow;
        }

        public String getNlshow() {
            return nlshow;
        }

        public String getPrice() {
            return price;
        }

        public String getPromote() {
            return promote;
        }

        public String getType() {
            return type;
        }

        /**
         * Uses TextUtils.isEmpty to turn both null and "" into "", so callers can compare or
         * concatenate the result without a null check. For example, a null field returns "", while
         * a value such as "1" is returned unchanged. The raw field, which may be null, is still
         * what writeToParcel writes.
         */
        public String getZordertype() {

            if (TextUtils.isEmpty(zordertype)) {
                return "";
            }
            return zordertype;
        }

        public void setBjshow(String bjshow) {
            this.bjshow = bjshow;
        }

        public void setCflag(String cflag) {
            this.cflag = cflag;
        }

        public void setCordertype(String cordertype) {
            this.cordertype = cordertype;
        }

        public void setDxshow(String dxshow) {
            this.dxshow = dxshow;
        }

        public void setLdshow(String ldshow) {
            this.ldshow = ldshow;
        }

        public void setNlshow(String nlshow) {
            this.nlshow = nlshow;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPromote(String promote) {
            this.promote = promote;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setZordertype(String zordertype) {
            this.zordertype = zordertype;
        }

        @Override
        public String toString() {
            return "CoprinfoBean{" +
                    "type='" + type + '\'' +
                    ", price='" + price + '\'' +
                    ", cflag='" + cflag + '\'' +
                    ", promote='" + promote + '\'' +
                    ", ldshow='" + ldshow + '\'' +
                    ", dxshow='" + dxshow + '\'' +
                    ", nlshow='" + nlshow + '\'' +
                    ", bjshow='" + bjshow + '\'' +
                    '}';
        }

        public CoprinfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the wire format. CoprinfoBean(Parcel) must read the same ten strings
         * in the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.price);
            dest.writeString(this.cflag);
            dest.writeString(this.promote);
            dest.writeString(this.ldshow);
            dest.writeString(this.dxshow);
            dest.writeString(this.nlshow);
            dest.writeString(this.bjshow);
            dest.writeString(this.zordertype);
            dest.writeString(this.cordertype);
        }

        protected CoprinfoBean(Parcel in) {
            this.type = in.readString();
            this.price = in.readString();
            this.cflag = in.readString();
            this.promote = in.readString();
            this.ldshow = in.readString();
            this.dxshow = in.readString();
            this.nlshow = in.readString();
            this.bjshow = in.readString();
            this.zordertype = in.readString();
            this.cordertype = in.readString();
        }
    }

    /**
     * Leaves every field at its default, meaning null, 0 or 0L, ready to be filled through setters
     * or by Gson.
     */
    public RingEntity() {

    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them, with matching types:
     * readInt for ints, readLong for rtime and readParcelable for the two beans. For example,
     * after preview it reads playurl, then the strings up to zordertype, then playUrl. To add a
     * field, insert its write and its read at the same position on both sides.
     */
    protected RingEntity(Parcel in) {
        name = in.readString();
        type = in.readInt();
        picpath = in.readString();
        ringid = in.readString();
        springid = in.readString();
        iscrbt = in.readInt();
        // writeParcelable stores the bean's class name, and this class loader lets the Parcel
        // resolve that name. A null bean written by writeParcelable comes back as null here.
        synopsis = in.readParcelable(SynopsisBean.class.getClassLoader());
        isnew = in.readInt();
        coprinfo = in.readParcelable(CoprinfoBean.class.getClassLoader());
        songer = in.readString();
        playtime = in.readInt();
        ishot = in.readInt();
        rtime = in.readLong();
        isringing = in.readInt();
        isbell = in.readInt();
        issearch = in.readInt();
        isdiy = in.readInt();
        ringtype = in.readInt();
        diystate = in.readInt();
        islike = in.readInt();
        likenum = in.readInt();
        preview = in.readInt();
        playurl = in.readString();
        reringid = in.readString();
        repicpath = in.readString();
        ringer = in.readString();
        ringpic = in.readString();
        videoer = in.readString();
        videoerpic = in.readString();
        zordertype = in.readString();
        // playUrl, the "url" value, is read after zordertype and not next to playurl, mirroring
        // where writeToParcel puts it.
        playUrl = in.readString();
        sourceid = in.readString();
        introduction = in.readString();
        caller = in.readString();
        sourcetype = in.readInt();
        source = in.readInt();
        wavplaytime = in.readInt();
        sptype = in.readInt();
        shareurl = in.readString();
        // relvideo is read after shareurl, then wallpaperid, isvideoring and iswallpaper. This
        // matches the write side, not the declaration order.
        relvideo = in.readInt();
        wallpaperid = in.readString();
        isvideoring = in.readInt();
        iswallpaper = in.readInt();
        nativeUrl = in.readString();
    }

    /**
     * Positional constructor that takes every field except synopsis and coprinfo, which stay null.
     * Its parameter order differs from both the declaration order and the parcel order; for
     * example, iswallpaper comes before isvideoring, and nativeUrl before shareurl. Many
     * neighbouring parameters share a type, so swapped arguments still compile.
     */
    public RingEntity(String name, int type, String picpath, String ringid, String springid, int iscrbt, int isnew, String songer, int playtime, int ishot, long rtime, int isringing, int isbell, int issearch, int isdiy, int ringtype, int diystate, int islike, int likenum, int preview, String playurl, String reringid, String repicpath, String ringer, String ringpic, String videoer, String videoerpic, String zordertype, int relvideo, String wallpaperid, String playUrl, String sourceid, String introduction, String caller, int sourcetype, int source, int wavplaytime, int sptype, int iswallpaper, int isvideoring, String nativeUrl,String shareurl) {
        this.name = name;
        this.type = type;
        this.picpath = picpath;
        this.ringid = ringid;
        this.springid = springid;
        this.iscrbt = iscrbt;
        this.isnew = isnew;
        this.songer = songer;
        this.playtime = playtime;
        this.ishot = ishot;
        this.rtime = rtime;
        this.isringing = isringing;
        this.isbell = isbell;
        this.issearch = issearch;
        this.isdiy = isdiy;
        this.ringtype = ringtype;
        this.diystate = diystate;
        this.islike = islike;
        this.likenum = likenum;
        this.preview = preview;
        this.playurl = playurl;
        this.reringid = reringid;
        this.repicpath = repicpath;
        this.ringer = ringer;
        this.ringpic = ringpic;
        this.videoer = videoer;
        this.videoerpic = videoerpic;
        this.zordertype = zordertype;
        this.relvideo = relvideo;
        this.wallpaperid = wallpaperid;
        this.playUrl = playUrl;
        this.sourceid = sourceid;
        this.introduction = introduction;
        this.caller = caller;
        this.sourcetype = sourcetype;
        this.source = source;
        this.wavplaytime = wavplaytime;
        this.sptype = sptype;
        this.iswallpaper = iswallpaper;
        this.isvideoring = isvideoring;
        this.nativeUrl = nativeUrl;
        this.shareurl = shareurl;
    }

    /**
     * Returns 0 because nothing written here, nor in the nested beans, is a file descriptor or
     * other special content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the wire order that RingEntity(Parcel) mirrors. The ints and the leading strings
     * come first, with the two beans placed at their own positions and rtime as the only long.
     * Then comes the block of strings from playurl to zordertype, followed by playUrl and the
     * rest, ending with nativeUrl. flags are passed down so the nested beans are written under the
     * same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.picpath);
        dest.writeString(this.ringid);
        dest.writeString(this.springid);
        dest.writeInt(this.iscrbt);
        // writeParcelable records the bean's class name before its contents, which is why the
        // reader needs a class loader. A null synopsis is written as a null marker and is not
        // dereferenced.
        dest.writeParcelable(this.synopsis, flags);
        dest.writeInt(this.isnew);
        dest.writeParcelable(this.coprinfo, flags);
        dest.writeString(this.songer);
        dest.writeInt(this.playtime);
        dest.writeInt(this.ishot);
        dest.writeLong(this.rtime);
        dest.writeInt(this.isringing);
        dest.writeInt(this.isbell);
        dest.writeInt(this.issearch);
        dest.writeInt(this.isdiy);
        dest.writeInt(this.ringtype);
        dest.writeInt(this.diystate);
        dest.writeInt(this.islike);
        dest.writeInt(this.likenum);
        dest.writeInt(this.preview);
        dest.writeString(this.playurl);
        dest.writeString(this.reringid);
        dest.writeString(this.repicpath);
        dest.writeString(this.ringer);
        dest.writeString(this.ringpic);
        dest.writeString(this.videoer);
        dest.writeString(this.videoerpic);
        dest.writeString(this.zordertype);
        dest.writeString(this.playUrl);
        dest.writeString(this.sourceid);
        dest.writeString(this.introduction);
        dest.writeString(this.caller);
        dest.writeInt(this.sourcetype);
        dest.writeInt(this.source);
        dest.writeInt(this.wavplaytime);
        dest.writeInt(this.sptype);
        // shareurl sits between sptype and relvideo here, unlike its declaration position. Keep
        // the read at the same spot in the Parcel constructor.
        dest.writeString(this.shareurl);
        dest.writeInt(this.relvideo);
        dest.writeString(this.wallpaperid);
        dest.writeInt(this.isvideoring);
        dest.writeInt(this.iswallpaper);
        dest.writeString(this.nativeUrl);
    }
}
