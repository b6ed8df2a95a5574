/*
 * Data holder for one health article, passed between screens as a Parcelable. writeToParcel and
 * the Parcel constructor move the seven fields in the same order. equals and hashCode use every
 * field except createTime, so copies that differ only in createTime still match in lists and sets.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 健康资讯 /healthInfo。createTime收藏时会被改写，equals/hashCode不比较它
 */
public class HealthInfoListBean implements Parcelable {

    private int id;
    private String title;
    private String keywords;
    private String img;
    private String description;
    private String message;
    /**
     * Left out of equals and hashCode, but still written to and read from the parcel.
     */
    private long createTime;

    public HealthInfoListBean() {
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HealthInfoListBean)) return false;
        HealthInfoListBean that = (HealthInfoListBean) o;
        // Example: two beans with id 5 and identical text but createTime 100 and 200 are equal, so
        // contains or remove finds the saved copy.
        return id == that.id && Objects.equals(title, that.title) && Objects.equals(keywords, that.keywords)
                && Objects.equals(img, that.img) && Objects.equals(description, that.description)
                && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal beans always share a hash code.
        return Objects.hash(id, title, keywords, img, description, message);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: an int, five strings, then a long. Swapping
        // two writes would shift every later read.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(keywords);
        dest.writeString(img);
        dest.writeString(description);
        dest.writeString(message);
        dest.writeLong(createTime);
    }

    protected HealthInfoListBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        keywords = in.readString();
        img = in.readString();
        description = in.readString();
        message = in.readString();
        createTime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild beans and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<HealthInfoListBean> CREATOR = new Parcelable.Creator<HealthInfoListBean>() {
        @Override
        public HealthInfoListBean createFromParcel(Parcel source) {
            return new HealthInfoListBean(source);
        }

        @Override
        public HealthInfoListBean[] newArray(int size) {
            return new HealthInfoListBean[size];
        }
    };
}
