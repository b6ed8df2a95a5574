/*
 * Describes one family member profile, with a selection flag and a device name, and passes it
 * between Android components through Parcel. Identity is the id alone: equals and hashCode both
 * use it, so lists and hash sets treat beans with the same id as one member whatever their other
 * fields hold. The enum-based constructor turns Gender and Relation into the stored int and label,
 * so those enums decide what getGender and getRelation later return.
 */
package fenrolix.com.taxilibrary.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;

import fenrolix.com.taxilibrary.bean.Gender;

public class FamilyUserBean implements Parcelable {
    /**
     * Static key names and type codes for callers; no method in this class reads them.
     */
    public static final String FLAG = "FamilyUserBean";
    public static final String TYPE = "FamilyUserBean_TYPE";
    public static final int TYPE_TEMP = 0x100010;
    public static final int TYPE_GLUECOSE = 0x100011;
    public static final int TYPE_PRESSURE = 0x100012;

    private int id;
    private String nickname;
    private int gender;
    private String brithday;
    private int stature;
    private int weight;
    private String relation;
    private boolean select;
    private String tempDeviceName;


    /**
     * Full constructor for a member that already has an id; select and tempDeviceName stay false
     * and null.
     */
    public FamilyUserBean(int id, String nickname, int gender, String brithday, int stature, int weight, String relation) {
        this.id = id;
        this.nickname = nickname;
        this.gender = gender;
        this.brithday = brithday;
        this.stature = stature;
        this.weight = weight;
        this.relation = relation;
    }

    /**
     * Leaves id at 0, so two beans built this way are equal to each other. gender and relation
     * must be non-null, since their getters are called here.
     */
    public FamilyUserBean(String nickname, Gender gender, String brithday, int stature, int weight, Relation relation) {
        this.nickname = nickname;
        this.gender = gender.getValue();
        this.brithday = brithday;
        this.stature = stature;
        this.weight = weight;
        this.relation = relation.getName();
    }

    @Deprecated
    public FamilyUserBean() {
        this.nickname = "";
        this.gender = Gender.MALE.getValue();
        this.brithday = "2017-01-01";
        this.stature = 170;
        this.weight = 60;
    }

    @Override
    public String toString() {
        return "FamilyUserBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", brithday='" + brithday + '\'' +
                ", stature=" + stature +
                ", weight=" + weight +
                ", relation='" + relation + '\'' +
                ", select=" + select +
                ", tempDeviceName='" + tempDeviceName + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof FamilyUserBean)) {
            return false;
        } else {
            FamilyUserBean guest = (FamilyUserBean) obj;
            return guest.getId() == this.getId();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTempDeviceName() {
        return tempDeviceName;
    }

    public void setTempDeviceName(String tempDeviceName) {
        this.tempDeviceName = tempDeviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in the Parcel constructor. Boolean select is
        // written as one byte, 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        dest.writeInt(this.id);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.brithday);
        dest.writeInt(this.stature);
        dest.writeInt(this.weight);
        dest.writeString(this.relation);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.tempDeviceName);
    }

    protected FamilyUserBean(Parcel in) {
        this.id = in.readInt();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.brithday = in.readString();
        this.stature = in.readInt();
        this.weight = in.readInt();
        this.relation = in.readString();
        this.select = in.readByte() != 0;
        this.tempDeviceName = in.readString();
    }

    public static final Parcelable.Creator<FamilyUserBean> CREATOR = new Parcelable.Creator<FamilyUserBean>() {
        @Override
        public FamilyUserBean createFromParcel(Parcel source) {
            return new FamilyUserBean(source);
        }

        @Override
        public FamilyUserBean[] newArray(int size) {
            return new FamilyUserBean[size];
        }
    };
}
