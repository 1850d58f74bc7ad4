/*
 * Wraps Parcel writes and reads in matching pairs; booleans travel as ints.
 */
package com.draronia.ablib.utils;

import android.os.Parcel;

/**
 * Parcel helpers; a value must be read back in the order it was written.
 */
public class ParcelUtils {

    /**
     * Null round-trips as null.
     */
    public static void writeStringToParcel(Parcel parcel, String value) {
        parcel.writeString(value);
    }

    public static String readStringFromParcel(Parcel parcel) {
        return parcel.readString();
    }

    public static void writeBooleanToParcel(Parcel parcel, boolean value) {
        // 1 is written for true and 0 for false; the reader treats any nonzero int as true.
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBooleanFromParcel(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
