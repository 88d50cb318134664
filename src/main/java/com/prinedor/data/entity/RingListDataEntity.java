/*
 * Carries a list of RingEntity items together with the list's own descriptive strings, and makes
 * the whole page Parcelable. The element list, its two counts and the cache flag are inherited
 * from DataEntity. They are written after the seven list_* strings, and the Parcel constructor
 * reads everything back in exactly that order, so the two must change together.
 */
package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RingListDataEntity extends DataEntity<RingEntity> implements Parcelable {

    private String list_name;
    private String list_pic;
    private String list_url;
    private String list_urlpic;
    private String list_content;
    private String list_editer;
    private String list_islike;


    public RingListDataEntity() {
    }

    public String getList_content() {
        return list_content;
    }

    public String getList_editer() {
        return list_editer;
    }

    public String getList_islike() {
        return list_islike;
    }

    public String getList_name() {
        return list_name;
    }

    public String getList_pic() {
        return list_pic;
    }

    public String getList_url() {
        return list_url;
    }

    public String getList_urlpic() {
        return list_urlpic;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }

    public void setList_editer(String list_editer) {
        this.list_editer = list_editer;
    }

    public void setList_islike(String list_islike) {
        this.list_islike = list_islike;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setList_pic(String list_pic) {
        this.list_pic = list_pic;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public void setList_urlpic(String list_urlpic) {
        this.list_urlpic = list_urlpic;
    }

    /**
     * list_editer, the list itself, the counts and the cache flag are not part of this string.
     */
    @Override
    public String toString() {
        return "RingListDataEntity{" +
                "list_name='" + list_name + '\'' +
                ", list_pic='" + list_pic + '\'' +
                ", list_url='" + list_url + '\'' +
                ", list_urlpic='" + list_urlpic + '\'' +
                ", list_content='" + list_content + '\'' +
                ", list_islike='" + list_islike + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(list_name);
        dest.writeString(list_pic);
        dest.writeString(list_url);
        dest.writeString(list_urlpic);
        dest.writeString(list_content);
        dest.writeString(list_editer);
        dest.writeString(list_islike);
        // writeList writes each element through writeValue, which stores RingEntity items as
        // Parcelables together with their class names.
        dest.writeList(list);
        dest.writeInt(list_count);
        dest.writeInt(total_count);
        // The boolean is packed into a byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(isFromCache ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RingListDataEntity> CREATOR = new Creator<RingListDataEntity>() {
        @Override
        public RingListDataEntity createFromParcel(Parcel in) {
            return new RingListDataEntity(in);
        }

        @Override
        public RingListDataEntity[] newArray(int size) {
            return new RingListDataEntity[size];
        }
    };

    protected RingListDataEntity(Parcel in) {
        list_name = in.readString();
        list_pic = in.readString();
        list_url = in.readString();
        list_urlpic = in.readString();
        list_content = in.readString();
        list_editer = in.readString();
        list_islike = in.readString();
        // A fresh raw ArrayList is created first, because readList appends into the list it is
        // given instead of returning a new one.
        list = new ArrayList();
        // RingEntity's class loader lets readList resolve the element class names that writeList
        // stored.
        ClassLoader loader = RingEntity.class.getClassLoader();
        in.readList(list, loader);
        list_count = in.readInt();
        total_count = in.readInt();
        isFromCache = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
