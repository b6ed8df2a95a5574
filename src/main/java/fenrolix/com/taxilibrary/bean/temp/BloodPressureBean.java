/*
 * Mutable record of one blood-pressure reading: systolic and diastolic values, heart rate, id and
 * creation time, plus two flags the caller sets. Setters fill it in. Parcel carries it between
 * Android components, with writeToParcel and the protected Parcel constructor using the same field
 * order.
 */
package fenrolix.com.taxilibrary.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureBean implements Parcelable {

    /**
     * createTime is a long written with writeLong and read with readLong, so it keeps the full
     * 64-bit value across a parcel.
     */
    private long createTime;
    private int diastolic;
    private int id;
    private int heartRate;
    private int systolic;
    private boolean normal;
    private boolean monthFrist;

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isMonthFrist() {
        return monthFrist;
    }

    public void setMonthFrist(boolean monthFrist) {
        this.monthFrist = monthFrist;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    @Override
    public String toString() {
        return "BloodPressureBean{" +
                "createTime=" + createTime +
                ", diastolic=" + diastolic +
                ", id=" + id +
                ", heartRate=" + heartRate +
                ", systolic=" + systolic +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel is read back by position: a long, then four ints in the order diastolic, id,
        // heartRate, systolic. The Parcel constructor must mirror this sequence exactly, or values
        // land in the wrong fields.
        dest.writeLong(this.createTime);
        dest.writeInt(this.diastolic);
        dest.writeInt(this.id);
        dest.writeInt(this.heartRate);
        dest.writeInt(this.systolic);
    }

    /**
     * Leaves every field at its Java default, 0 or false, until the setters run.
     */
    public BloodPressureBean() {
    }

    protected BloodPressureBean(Parcel in) {
        this.createTime = in.readLong();
        this.diastolic = in.readInt();
        this.id = in.readInt();
        this.heartRate = in.readInt();
        this.systolic = in.readInt();
    }

    public static final Parcelable.Creator<BloodPressureBean> CREATOR = new Parcelable.Creator<BloodPressureBean>() {
        @Override
        public BloodPressureBean createFromParcel(Parcel source) {
            return new BloodPressureBean(source);
        }

        @Override
        public BloodPressureBean[] newArray(int size) {
            return new BloodPressureBean[size];
        }
    };
}
