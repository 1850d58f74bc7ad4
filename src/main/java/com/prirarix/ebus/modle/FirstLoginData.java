/*
 * Carries a set of OAuth token fields between Android components as a Parcelable. writeToParcel
 * writes the six strings in one fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order. A new field must go in at the same place in both, or every later
 * field shifts. A null field survives the round trip as null.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The WeChat OAuth token set that the WeChat login broadcast carries to LoginActivity. Filled by
 * wxapi.WXEntryActivity from AccessTokenResult.
 */
public class FirstLoginData implements Parcelable {
    private String accessToken;
    private String refreshToken;
    /**
     * Kept as text as received; any arithmetic on the lifetime is left to the reader.
     */
    private String expiresIn;
    private String openid;
    private String scope;
    private String unionid;

    public FirstLoginData() {
    }

    protected FirstLoginData(Parcel in) {
        // Same order as writeToParcel.
        accessToken = in.readString();
        refreshToken = in.readString();
        expiresIn = in.readString();
        openid = in.readString();
        scope = in.readString();
        unionid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(expiresIn);
        dest.writeString(openid);
        dest.writeString(scope);
        dest.writeString(unionid);
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so this returns 0.
        return 0;
    }

    /**
     * Android looks this up by the exact name CREATOR when rebuilding the object, so it must stay
     * public static final.
     */
    public static final Creator<FirstLoginData> CREATOR = new Creator<FirstLoginData>() {
        @Override
        public FirstLoginData createFromParcel(Parcel in) {
            return new FirstLoginData(in);
        }

        @Override
        public FirstLoginData[] newArray(int size) {
            // Used by the framework to size arrays of this type; the elements start null.
            return new FirstLoginData[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
