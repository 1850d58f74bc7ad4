package com.prirarix.ebus.modle.netresult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries an onTime flag and two int shift values that can be written to an Android Parcel and
 * rebuilt from it. With only the protected Parcel constructor declared, outside code obtains
 * instances through CREATOR.
 */
public class FloatTime implements Parcelable {
    private boolean onTime;
    private int leftShift;
    private int rightShift;

    /**
     * Reads in the exact order writeToParcel writes, one byte then two ints; reordering either
     * method without the other puts values into the wrong fields.
     */
    protected FloatTime(Parcel in) {
        // Any non-zero byte reads as true, matching the 1 or 0 written below.
        onTime = in.readByte() != 0;
        leftShift = in.readInt();
        rightShift = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (onTime ? 1 : 0));
        dest.writeInt(leftShift);
        dest.writeInt(rightShift);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<FloatTime> CREATOR = new Creator<FloatTime>() {
        @Override
        public FloatTime createFromParcel(Parcel in) {
            return new FloatTime(in);
        }

        @Override
        public FloatTime[] newArray(int size) {
            return new FloatTime[size];
        }
    };

    public boolean isOnTime() {
        return onTime;
    }

    public void setOnTime(boolean onTime) {
        this.onTime = onTime;
    }

    public int getLeftShift() {
        return leftShift;
    }

    public void setLeftShift(int leftShift) {
        this.leftShift = leftShift;
    }

    public int getRightShift() {
        return rightShift;
    }

    public void setRightShift(int rightShift) {
        this.rightShift = rightShift;
    }
}
