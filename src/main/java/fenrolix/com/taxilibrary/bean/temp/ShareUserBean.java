/*
 * Holds a person that data is shared with: a nickname, a phone or email contact, an id and a
 * creation time. It travels through Parcel, with writeToParcel and the protected Parcel
 * constructor using the same order. equals treats a candidate as already present among share users
 * when any one of nickname, phone or mail matches, so a lookup such as contains finds an entry
 * when just one of those agrees.
 */
package fenrolix.com.taxilibrary.bean.temp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareUserBean implements Parcelable {

    public static final String FLAG = "ShareUserBean";

    /**
     * Contact kind selectors for the three-argument constructor.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;

    private long createTime;
    private int id;
    private String nickNanme;
    private String phone;
    private String mail;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public ShareUserBean(String nickNanme, String phone) {
        this.nickNanme = nickNanme;
        this.phone = phone;
    }

    /**
     * Only TYPE_PHONE and TYPE_EMAIL store the contact; any other type value leaves both phone and
     * mail null.
     */
    public ShareUserBean(String nickNanme, String contact, int type) {
        this.nickNanme = nickNanme;
        if (type == TYPE_PHONE) {
            this.phone = contact;
        }
        if (type == TYPE_EMAIL) {
            this.mail = contact;
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickNanme() {
        return nickNanme;
    }

    public void setNickNanme(String nickNanme) {
        this.nickNanme = nickNanme;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ShareUserBean{" +
                "createTime=" + createTime +
                ", id=" + id +
                ", nickNanme='" + nickNanme + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + mail + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positional order is a long, an int, then three strings; changing it here means changing
        // the Parcel constructor the same way.
        dest.writeLong(this.createTime);
        dest.writeInt(this.id);
        dest.writeString(this.nickNanme);
        dest.writeString(this.phone);
        dest.writeString(this.mail);
    }

    public ShareUserBean() {
    }

    protected ShareUserBean(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readInt();
        this.nickNanme = in.readString();
        this.phone = in.readString();
        this.mail = in.readString();
    }

    //重写该方法，比较分享用户中是否存在，不包括id
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof ShareUserBean) {
            ShareUserBean shareUserBean = (ShareUserBean) obj;
            // A missing nickname matches nothing.
            if (shareUserBean.getNickNanme() != null && shareUserBean.getNickNanme().equals(this.getNickNanme())) {
                return true;
            }
            // An empty or null phone or mail on the other bean never matches, so two beans with
            // blank contacts and different nicknames are not equal.
            if (!TextUtils.isEmpty(shareUserBean.getPhone()) && shareUserBean.getPhone().equals(this.getPhone())) {
                return true;
            }
            if (!TextUtils.isEmpty(shareUserBean.getMail()) && shareUserBean.getMail().equals(this.getMail())) {
                return true;
            }
        }
        // Reached when no field matched. Identity was already ruled out above, so Object.equals
        // returns false here. For example, nicknames "a" and "b" with both phones "123" return
        // true at the phone check, while phones "123" and "456" with no mail reach this line and
        // get false.
        return super.equals(obj);
    }

    public static final Parcelable.Creator<ShareUserBean> CREATOR = new Parcelable.Creator<ShareUserBean>() {
        @Override
        public ShareUserBean createFromParcel(Parcel source) {
            return new ShareUserBean(source);
        }

        @Override
        public ShareUserBean[] newArray(int size) {
            return new ShareUserBean[size];
        }
    };
}
