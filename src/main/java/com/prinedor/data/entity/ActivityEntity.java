package com.prinedor.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity of act_getlist. It travels to WebViewActivity as the Parcelable extra "data".
 */
public class ActivityEntity implements Parcelable {

    private String name;
    private String logopath;
    private String url;

    public ActivityEntity() {
    }

    protected ActivityEntity(Parcel in) {
        name = in.readString();
        logopath = in.readString();
        url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLogopath() {
        return logopath;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(logopath);
        dest.writeString(url);
    }

    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel in) {
            return new ActivityEntity(in);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };
}
