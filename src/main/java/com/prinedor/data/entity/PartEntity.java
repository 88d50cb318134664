/*
 * Describes one listed part with text, image paths, share data, a ptype int, a nested Synopsis and
 * a list of RingEntity items, and makes it Parcelable. The full constructor sets the flat fields,
 * while the synopsis and ring list come only from setters or from a Parcel. writeToParcel and the
 * Parcel constructor walk the same sequence of fields, nesting Synopsis through writeParcelable
 * and the ring list through writeTypedList, so they have to change together.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PartEntity implements Parcelable {

    private String name;
    private String summary;
    private String picpath;
    private String spcode;
    private String islike;
    private String editer;
    private String pid;
    private String headpicpath;
    private String utime;
    /**
     * The only long field, carried through the Parcel with writeLong/readLong.
     */
    private long lastClickTime;
    private String shareurl;
    private String sharenum;
    private String shareurlpic;
    private int ptype;
    /**
     * Synopsis is Parcelable itself, so it nests inside this object's Parcel and may be null.
     */
    private PartEntity.Synopsis synopsis;
    private String title;

    public String getEditer() {
        return editer;
    }

    public String getHeadpicpath() {
        return headpicpath;
    }

    public String getIslike() {
        return islike;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getPid() {
        return pid;
    }

    public int getPtype() {
        return ptype;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up here.
     */
    public List<RingEntity> getRingEntities() {
        return ringEntities;
    }

    public String getSharenum() {
        return sharenum;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getShareurlpic() {
        return shareurlpic;
    }

    public String getSpcode() {
        return spcode;
    }

    public String getSummary() {
        return summary;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public PartEntity.Synopsis getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public String getUtime() {
        return utime;
    }

    public void setEditer(String editer) {
        this.editer = editer;
    }

    public void setHeadpicpath(String headpicpath) {
        this.headpicpath = headpicpath;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRingEntities(List<RingEntity> ringEntities) {
        this.ringEntities = ringEntities;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setShareurlpic(String shareurlpic) {
        this.shareurlpic = shareurlpic;
    }

    public void setSpcode(String spcode) {
        this.spcode = spcode;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSynopsis(PartEntity.Synopsis synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    /**
     * Sets fifteen fields; synopsis and ringEntities are not parameters and stay null. Most
     * arguments are Strings, so two swapped at a call site still compile.
     */
    public PartEntity(String name, String summary, String picpath, String spcode, String islike, String editer, String pid, String headpicpath, String utime, long lastClickTime, String shareurl, String sharenum, String shareurlpic, int ptype, String title) {
        this.name = name;
        this.summary = summary;
        this.picpath = picpath;
        this.spcode = spcode;
        this.islike = islike;
        this.editer = editer;
        this.pid = pid;
        this.headpicpath = headpicpath;
        this.utime = utime;
        this.lastClickTime = lastClickTime;
        this.shareurl = shareurl;
        this.sharenum = sharenum;
        this.shareurlpic = shareurlpic;
        this.ptype = ptype;
        this.title = title;
    }

    /**
     * Three-string payload that parcels itself; its writeToParcel and Parcel constructor both use
     * the order stype, sinfo, surltype.
     */
    public static class Synopsis implements Parcelable {
        private String stype;
        private String sinfo;
        private String surltype;

        public Synopsis() {
        }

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

        /**
         * Lets readParcelable rebuild a Synopsis; it must be public, static and named CREATOR.
         */
        public static final Creator<Synopsis> CREATOR = new Creator<Synopsis>() {
            @Override
            public Synopsis createFromParcel(Parcel in) {
                return new Synopsis(in);
            }

            @Override
            public Synopsis[] newArray(int size) {
                return new Synopsis[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stype);
            dest.writeString(sinfo);
            dest.writeString(surltype);
        }

        /**
         * Reads back the three strings in the order writeToParcel wrote them; reordering either
         * side swaps the values.
         */
        protected Synopsis(Parcel in) {

            stype = in.readString();
            sinfo = in.readString();
            surltype = in.readString();
        }
    }

    /**
     * Prints a subset of fields; synopsis appears through the default Object.toString, since
     * Synopsis does not override it.
     */
    @Override
    public String toString() {
        return "PartEntity{" +
                "name='" + name + '\'' +
                ", summary='" + summary + '\'' +
                ", picpath='" + picpath + '\'' +
                ", spcode='" + spcode + '\'' +
                ", pid='" + pid + '\'' +
                ", headpicpath='" + headpicpath + '\'' +
                ", utime='" + utime + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", sharenum='" + sharenum + '\'' +
                ", ptype=" + ptype +
                ", synopsis=" + synopsis +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings, a long, three strings, an int, the Synopsis, then the ring list. The
     * Parcel constructor must read the same types in the same order, because the values carry no
     * tags and one mismatch corrupts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(picpath);
        dest.writeString(spcode);
        dest.writeString(pid);
        dest.writeString(headpicpath);
        dest.writeString(utime);
        dest.writeLong(lastClickTime);
        dest.writeString(shareurl);
        dest.writeString(sharenum);
        dest.writeString(shareurlpic);
        dest.writeInt(ptype);
        // writeParcelable records the Synopsis class name before its data, so the reader needs a
        // class loader that can resolve it.
        dest.writeParcelable(synopsis,flags);
        // writeTypedList writes the element count, or -1 for a null list, then each RingEntity
        // through its own writeToParcel.
        dest.writeTypedList(ringEntities);
    }

    protected PartEntity(Parcel in) {
        name = in.readString();
        summary = in.readString();
        picpath = in.readString();
        spcode = in.readString();
        pid = in.readString();
        headpicpath = in.readString();
        utime = in.readString();
        lastClickTime = in.readLong();
        shareurl = in.readString();
        sharenum = in.readString();
        shareurlpic = in.readString();
        ptype = in.readInt();
        // Uses the Synopsis class loader to resolve the class name written by writeParcelable; a
        // null synopsis comes back as null.
        synopsis = in.readParcelable(PartEntity.Synopsis.class.getClassLoader());
        // Pairs with writeTypedList and relies on RingEntity.CREATOR; a null list comes back null,
        // an empty one as an empty ArrayList.
        ringEntities = in.createTypedArrayList(RingEntity.CREATOR);
    }

    private List<RingEntity> ringEntities;

    public static final Creator<PartEntity> CREATOR = new Creator<PartEntity>() {
        @Override
        public PartEntity createFromParcel(Parcel in) {
            return new PartEntity(in);
        }

        @Override
        public PartEntity[] newArray(int size) {
            return new PartEntity[size];
        }
    };

    /**
     * Leaves every field null or zero, for code that fills the object through setters.
     */
    public PartEntity() {

    }
}
