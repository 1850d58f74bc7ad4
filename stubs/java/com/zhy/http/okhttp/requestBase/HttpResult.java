// Stand-in written for this project for the outside "requestBase" HTTP library (com.zhy.http.okhttp.requestBase).
package com.zhy.http.okhttp.requestBase;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON envelope of every reply: {"state": "...", "message": "...", "action": "...", "timestamp": "..."}.
 * Subclasses add their own payload fields.
 */
public class HttpResult implements Parcelable {

    @SerializedName("state")
    public String mState;

    private String message;

    private String action;

    private String timestamp;

    public HttpResult() {
    }

    protected HttpResult(Parcel in) {
        mState = in.readString();
        message = in.readString();
        action = in.readString();
        timestamp = in.readString();
    }

    public String getmState() {
        return mState;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasAction() {
        return !TextUtils.isEmpty(action);
    }

    public String getAction() {
        return action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isSuccess() {
        return "200".equals(mState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mState);
        dest.writeString(message);
        dest.writeString(action);
        dest.writeString(timestamp);
    }
}
