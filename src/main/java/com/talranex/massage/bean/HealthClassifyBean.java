/*
 * Carries a health-article category between Android components as a Parcelable: id, title,
 * description and image URL. writeToParcel writes one int and then three strings. CREATOR rebuilds
 * the object through the Parcel constructor, which must read them back in that same order.
 */
package com.talranex.massage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康资讯分类
 */
public class HealthClassifyBean implements Parcelable {
    private int id;
    private String title;
    private String description;
    private String imgUrl;

    public HealthClassifyBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side but not the other
     * shifts every later string.
     */
    protected HealthClassifyBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        imgUrl = in.readString();
    }

    public static final Creator<HealthClassifyBean> CREATOR = new Creator<HealthClassifyBean>() {
        @Override
        public HealthClassifyBean createFromParcel(Parcel in) {
            return new HealthClassifyBean(in);
        }

        @Override
        public HealthClassifyBean[] newArray(int size) {
            return new HealthClassifyBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imgUrl);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
