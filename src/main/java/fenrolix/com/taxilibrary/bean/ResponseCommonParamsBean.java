/*
 * Holds the common header fields of a response and moves them between Android components through
 * Parcel. An instance is built either in full or from just a result code and error text, with the
 * other fields defaulted. Readers use the getters only, since there are no setters. writeToParcel
 * and the Parcel constructor must keep the same field order, because Parcel reads values back by
 * position.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import fenrolix.com.taxilibrary.DeviceInfo;

public class ResponseCommonParamsBean implements Parcelable {

    private int messageId;
    private int version;
    private int platform;
    private String op;
    private int code;
    private String errorStr;
    private String token;


    /**
     * Argument order puts token before errorStr, the reverse of the field order, so positional
     * callers pass the token sixth and the error text last.
     */
    public ResponseCommonParamsBean(int messageId, int version, int platform, String op, int code, String token, String errorStr) {
        this.messageId = messageId;
        this.version = version;
        this.platform = platform;
        this.op = op;
        this.code = code;
        this.errorStr = errorStr;
        this.token = token;
    }

    /**
     * Fills every header field except code and errorStr with defaults: message id 0, version from
     * DeviceInfo.vcode, platform 1, and empty op and token, so none of these getters returns null.
     */
    public ResponseCommonParamsBean(int code, String errorStr) {
        this.messageId = 0;
        this.version = DeviceInfo.vcode;
        this.platform = 1;
        this.op = "";
        this.code = code;
        this.errorStr = errorStr;
        this.token = "";
    }

    public int getMessageId() {
        return messageId;
    }

    public int getVersion() {
        return version;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOp() {
        return op;
    }

    public int getCode() {
        return code;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "[ messageId=" + messageId + ", version=" + version
                + ", platform=" + platform + ", op=" + op + ", code="
                + code + ", errorStr=" + errorStr + " ]";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire order: int, int, int, string, int, string. The Parcel constructor
        // reads the same sequence, so adding or moving a field means changing both together.
        dest.writeInt(this.messageId);
        dest.writeInt(this.version);
        dest.writeInt(this.platform);
        dest.writeString(this.op);
        dest.writeInt(this.code);
        dest.writeString(this.errorStr);

    }

    @Deprecated
    public ResponseCommonParamsBean() {
    }

    protected ResponseCommonParamsBean(Parcel in) {
        this.messageId = in.readInt();
        this.version = in.readInt();
        this.platform = in.readInt();
        this.op = in.readString();
        this.code = in.readInt();
        this.errorStr = in.readString();
    }

    /**
     * The Parcelable framework uses this creator to rebuild instances from a parcel and to size
     * typed arrays.
     */
    public static final Parcelable.Creator<ResponseCommonParamsBean> CREATOR = new Parcelable.Creator<ResponseCommonParamsBean>() {
        @Override
        public ResponseCommonParamsBean createFromParcel(Parcel source) {
            return new ResponseCommonParamsBean(source);
        }

        @Override
        public ResponseCommonParamsBean[] newArray(int size) {
            return new ResponseCommonParamsBean[size];
        }
    };
}
