/*
 * Models a version check response on top of HttpResult: Gson fills status and, from the JSON key
 * "newest", the nested VersionNewest, and the object can be parceled.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class VersionCheckResult extends HttpResult {

    public String status;
    @SerializedName("newest")
    public VersionNewest version;

    public VersionCheckResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status through ParcelUtils, then version as a nested parcelable; the private
     * constructor must read them in this order with the matching helpers.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        ParcelUtils.writeStringToParcel(out, status);
        out.writeParcelable(version, arg1);
    }

    private VersionCheckResult(Parcel source) {
        super();
        this.status = ParcelUtils.readStringFromParcel(source);
        // readParcelable needs VersionNewest's class loader to find its CREATOR.
        this.version = source.readParcelable(VersionNewest.class.getClassLoader());
    }

    public static final Parcelable.Creator<VersionCheckResult> CREATOR = new Parcelable.Creator<VersionCheckResult>() {
        @Override
        public VersionCheckResult createFromParcel(Parcel source) {
            return new VersionCheckResult(source);
        }

        @Override
        public VersionCheckResult[] newArray(int size) {
            return new VersionCheckResult[size];
        }
    };
}
