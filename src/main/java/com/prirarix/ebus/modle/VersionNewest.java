/*
 * Holds the newest version's details as public strings and makes desc displayable by turning its
 * "|||" separators into line breaks. It parcels version_id, version, title, desc and url in that
 * order.
 */
package com.prirarix.ebus.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draronia.ablib.utils.ParcelUtils;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class VersionNewest extends HttpResult {

    public String platform;
    public String pkg_source;
    public String version_id;
    public String version;
    public String title;
    public String desc;
    public String url;

    public VersionNewest() {
    }

    /**
     * Splits desc on the literal "|||", with the backslashes escaping the regex pipe, and appends
     * each piece plus a newline, so "a|||b" gives a, newline, b, newline. A null or empty desc
     * returns an empty string. String.split drops trailing empty pieces, so "a|||" gives just a
     * and one newline.
     */
    public String getDesc() {
        StringBuffer mDesc = new StringBuffer();
        if (!TextUtils.isEmpty(desc)) {
            String[] strings = desc.split("\\|\\|\\|");
            for (String string : strings) {
                mDesc.append(string + "\n");
            }
        }
        return mDesc.toString();
    }

    /**
     * Each string goes through ParcelUtils, and the private constructor reads each one with the
     * matching ParcelUtils call in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        ParcelUtils.writeStringToParcel(out, version_id);
        ParcelUtils.writeStringToParcel(out, version);
        ParcelUtils.writeStringToParcel(out, title);
        ParcelUtils.writeStringToParcel(out, desc);
        ParcelUtils.writeStringToParcel(out, url);
    }

    private VersionNewest(Parcel source) {
        super();
        this.version_id = ParcelUtils.readStringFromParcel(source);
        this.version = ParcelUtils.readStringFromParcel(source);
        this.title = ParcelUtils.readStringFromParcel(source);
        this.desc = ParcelUtils.readStringFromParcel(source);
        this.url = ParcelUtils.readStringFromParcel(source);
    }

    public static final Parcelable.Creator<VersionNewest> CREATOR = new Parcelable.Creator<VersionNewest>() {
        @Override
        public VersionNewest createFromParcel(Parcel source) {
            return new VersionNewest(source);
        }

        @Override
        public VersionNewest[] newArray(int size) {
            return new VersionNewest[size];
        }
    };
}
