/*
 * Passes four login strings between screens as a Parcelable. writeToParcel writes uid, sig, phone
 * and token in that order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order. Any new field must go into both at matching positions.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login reply handed from LoginActivity to the phone-binding screen.
 */
public class LoginData implements Parcelable {
    private String uid;
    private String sig;
    private String phone;
    private String token;

    public LoginData() {
    }

    protected LoginData(Parcel in) {
        // Same order as writeToParcel.
        uid = in.readString();
        sig = in.readString();
        phone = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(sig);
        dest.writeString(phone);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Looked up by name when the framework rebuilds the object, so it must stay public static
     * final and be called CREATOR.
     */
    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
