/*
 * Pairs an id with a list of temperature values kept as strings, and carries both through Parcel
 * with the id first and the list second.
 */
package fenrolix.com.taxilibrary.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecentlyUploadUserTempsBean implements Parcelable {
    private int id;
    private List<String> temp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getTemp() {
        return temp;
    }

    public void setTemp(List<String> temp) {
        this.temp = temp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeStringList and createStringArrayList work as a pair: a null list comes back null,
        // and a non-null list comes back as a new ArrayList of the same strings in the same order.
        dest.writeStringList(this.temp);
    }

    /**
     * Leaves temp null until setTemp is called.
     */
    public RecentlyUploadUserTempsBean() {
    }

    protected RecentlyUploadUserTempsBean(Parcel in) {
        this.id = in.readInt();
        this.temp = in.createStringArrayList();
    }

    public static final Parcelable.Creator<RecentlyUploadUserTempsBean> CREATOR = new Parcelable.Creator<RecentlyUploadUserTempsBean>() {
        @Override
        public RecentlyUploadUserTempsBean createFromParcel(Parcel source) {
            return new RecentlyUploadUserTempsBean(source);
        }

        @Override
        public RecentlyUploadUserTempsBean[] newArray(int size) {
            return new RecentlyUploadUserTempsBean[size];
        }
    };
}
