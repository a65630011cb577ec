package com.app.bfb.register_login.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A login result; Parcelable because BindPhoneActivity passes it as the "DATA" extra.
 */
public class NewLoginInfo implements Parcelable {
    /** The account's token, which a phone bound after this login is bound to. */
    public String access_token;

    /**
     * Leaves access_token null; InputSmsCodeActivity then sends no token.
     */
    public NewLoginInfo() {
    }

    protected NewLoginInfo(Parcel in) {
        // Reads the fields in the order writeToParcel writes them; a new field must be added at
        // the same place in both.
        access_token = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
    }

    public static final Creator<NewLoginInfo> CREATOR = new Creator<NewLoginInfo>() {
        @Override
        public NewLoginInfo createFromParcel(Parcel in) {
            return new NewLoginInfo(in);
        }

        @Override
        public NewLoginInfo[] newArray(int size) {
            return new NewLoginInfo[size];
        }
    };
}
