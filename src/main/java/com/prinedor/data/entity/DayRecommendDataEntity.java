/*
 * Holds recommendation data as flat fields: a group of ten-prefixed strings, a group of
 * one-prefixed values for a single ring, five show strings, two order types and a preview path. It
 * extends DataEntity<RingEntity> and implements Parcelable so an instance can be passed between
 * Android components. The Parcel constructor and writeToParcel must walk the same 22 fields in the
 * same order. The getters and setters only read or replace single fields.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DayRecommendDataEntity extends DataEntity<RingEntity> implements Parcelable{
    private String tentitle;//百变铃声标题
    private String tenpicpath;//百变铃声图片
    private String tenshare;//百变铃声分享
    private String tenshartpic;//百变铃声分享图片
    private String onetitle;//每日推荐标题
    private String oneringid;//每日铃声id
    private String onepicpath;//每日铃声图片
    private String oneringname;//每日铃声名字
    private String oneringer;//每日铃声歌手
    private String oneshare;//每日铃声分享
    private String onehpicpath;//每日铃声头像
    private String onespringid;//每日铃声SPRING
    private String onesharepic;//每日铃声分享图片
    /**
     * Stored as an int, unlike every other field here, so it is the one value moved with
     * writeInt/readInt; changing its type means changing both Parcel methods.
     */
    private int oneislike;//每日铃声是否喜欢
    /**
     * The five show fields are Strings rather than booleans, so any check against them compares
     * text, and a field never set stays null.
     */
    private String ldshow;//来电铃声是否显示
    private String dxshow;//短信铃声是否显示
    private String nlshow;//闹钟铃声是否显示
    private String bjshow;//背景铃声是否显示
    private String xzshow;//消息铃声是否显示
    private String onecordertype;//每日铃声ordertype
    private String onezordertype;//百变铃声ordertype
    private String onepreview;//试听文件地址

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them: 13
     * strings, the oneislike int, then 8 more strings. Parcel values carry no names, so a skipped,
     * added or reordered read shifts every later field and misreads the int slot.
     */
    protected DayRecommendDataEntity(Parcel in) {
        tentitle = in.readString();
        tenpicpath = in.readString();
        tenshare = in.readString();
        tenshartpic = in.readString();
        onetitle = in.readString();
        oneringid = in.readString();
        onepicpath = in.readString();
        oneringname = in.readString();
        oneringer = in.readString();
        oneshare = in.readString();
        onehpicpath = in.readString();
        onespringid = in.readString();
        onesharepic = in.readString();
        // Fourteenth value in the stream; it must stay between onesharepic and ldshow to match
        // writeToParcel.
        oneislike = in.readInt();
        ldshow = in.readString();
        dxshow = in.readString();
        nlshow = in.readString();
        bjshow = in.readString();
        xzshow = in.readString();
        onecordertype = in.readString();
        onezordertype = in.readString();
        onepreview = in.readString();
    }

    /**
     * Empty constructor for code that builds the object and fills it through the setters; every
     * field starts null except oneislike, which starts at 0.
     */
    public DayRecommendDataEntity() {
    }

    /**
     * Factory Android uses to recreate instances from a Parcel; it must be public, static and
     * named CREATOR for the Parcelable machinery to find it.
     */
    public static final Creator<DayRecommendDataEntity> CREATOR = new Creator<DayRecommendDataEntity>() {
        @Override
        public DayRecommendDataEntity createFromParcel(Parcel in) {
            return new DayRecommendDataEntity(in);
        }

        @Override
        public DayRecommendDataEntity[] newArray(int size) {
            return new DayRecommendDataEntity[size];
        }
    };

    public String getBjshow() {
        return bjshow;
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

    public String getOnecordertype() {
        return onecordertype;
    }

    public String getOnehpicpath() {
        return onehpicpath;
    }

    public int getOneislike() {
        return oneislike;
    }

    public String getOnepicpath() {
        return onepicpath;
    }

    public String getOnepreview() {
        return onepreview;
    }

    public String getOneringer() {
        return oneringer;
    }

    public String getOneringid() {
        return oneringid;
    }

    public String getOneringname() {
        return oneringname;
    }

    public String getOneshare() {
        return oneshare;
    }

    public String getOnesharepic() {
        return onesharepic;
    }

    public String getOnespringid() {
        return onespringid;
    }

    public String getOnetitle() {
        return onetitle;
    }

    public String getOnezordertype() {
        return onezordertype;
    }

    public String getTenpicpath() {
        return tenpicpath;
    }

    public String getTenshare() {
        return tenshare;
    }

    public String getTenshartpic() {
        return tenshartpic;
    }

    public String getTentitle() {
        return tentitle;
    }

    public String getXzshow() {
        return xzshow;
    }

    public void setBjshow(String bjshow) {
        this.bjshow = bjshow;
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

    public void setOnecordertype(String onecordertype) {
        this.onecordertype = onecordertype;
    }

    public void setOnehpicpath(String onehpicpath) {
        this.onehpicpath = onehpicpath;
    }

    public void setOneislike(int oneislike) {
        this.oneislike = oneislike;
    }

    public void setOnepicpath(String onepicpath) {
        this.onepicpath = onepicpath;
    }

    public void setOnepreview(String onepreview) {
        this.onepreview = onepreview;
    }

    public void setOneringer(String oneringer) {
        this.oneringer = oneringer;
    }

    public void setOneringid(String oneringid) {
        this.oneringid = oneringid;
    }

    public void setOneringname(String oneringname) {
        this.oneringname = oneringname;
    }

    public void setOneshare(String oneshare) {
        this.oneshare = oneshare;
    }

    public void setOnesharepic(String onesharepic) {
        this.onesharepic = onesharepic;
    }

    public void setOnespringid(String onespringid) {
        this.onespringid = onespringid;
    }

    public void setOnetitle(String onetitle) {
        this.onetitle = onetitle;
    }

    public void setOnezordertype(String onezordertype) {
        this.onezordertype = onezordertype;
    }

    public void setTenpicpath(String tenpicpath) {
        this.tenpicpath = tenpicpath;
    }

    public void setTenshare(String tenshare) {
        this.tenshare = tenshare;
    }

    public void setTenshartpic(String tenshartpic) {
        this.tenshartpic = tenshartpic;
    }

    public void setTentitle(String tentitle) {
        this.tentitle = tentitle;
    }

    public void setXzshow(String xzshow) {
        this.xzshow = xzshow;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints all 22 fields, quoting the string ones; an unset string shows as 'null'.
     */
    @Override
    public String toString() {
        return "DayRecommendDataEntity{" +
                "tentitle='" + tentitle + '\'' +
                ", tenpicpath='" + tenpicpath + '\'' +
                ", tenshare='" + tenshare + '\'' +
                ", tenshartpic='" + tenshartpic + '\'' +
                ", onetitle='" + onetitle + '\'' +
                ", oneringid='" + oneringid + '\'' +
                ", onepicpath='" + onepicpath + '\'' +
                ", oneringname='" + oneringname + '\'' +
                ", oneringer='" + oneringer + '\'' +
                ", oneshare='" + oneshare + '\'' +
                ", onehpicpath='" + onehpicpath + '\'' +
                ", onespringid='" + onespringid + '\'' +
                ", onesharepic='" + onesharepic + '\'' +
                ", oneislike=" + oneislike +
                ", ldshow='" + ldshow + '\'' +
                ", dxshow='" + dxshow + '\'' +
                ", nlshow='" + nlshow + '\'' +
                ", bjshow='" + bjshow + '\'' +
                ", xzshow='" + xzshow + '\'' +
                ", onecordertype='" + onecordertype + '\'' +
                ", onezordertype='" + onezordertype + '\'' +
                ", onepreview='" + onepreview + '\'' +
                '}';
    }

    /**
     * Writes the 22 fields in the order the Parcel constructor reads them back; flags is not used
     * because every value is a String or an int. A new field has to go in at the same position
     * here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tentitle);
        dest.writeString(tenpicpath);
        dest.writeString(tenshare);
        dest.writeString(tenshartpic);
        dest.writeString(onetitle);
        dest.writeString(oneringid);
        dest.writeString(onepicpath);
        dest.writeString(oneringname);
        dest.writeString(oneringer);
        dest.writeString(oneshare);
        dest.writeString(onehpicpath);
        dest.writeString(onespringid);
        dest.writeString(onesharepic);
        // The only writeInt; the matching readInt sits at the same position in the constructor.
        dest.writeInt(oneislike);
        dest.writeString(ldshow);
        dest.writeString(dxshow);
        dest.writeString(nlshow);
        dest.writeString(bjshow);
        dest.writeString(xzshow);
        dest.writeString(onecordertype);
        dest.writeString(onezordertype);
        dest.writeString(onepreview);
    }
}
