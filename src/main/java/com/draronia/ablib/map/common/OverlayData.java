/*
 * Describes one map marker: its converted position, its icon as a bitmap or a resource id, the
 * anchor offsets, extra bundle data, and whether tapping it opens a pop-up view. It is Parcelable,
 * so the constructor that takes a Parcel must read the fields in exactly the order writeToParcel
 * writes them. mPopWindowOffset is not part of that stream. Clickability and the pop-up creator
 * are set together through setClickable, and createPopWindow delegates to that creator.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.draronia.ablib.map.types.GeoPoint;
import com.draronia.ablib.utils.ParcelUtils;

public class OverlayData implements Parcelable {
    public static final Parcelable.Creator<OverlayData> CREATOR =
            new Parcelable.Creator<OverlayData>() {

                @Override
                public OverlayData createFromParcel(Parcel source) {
                    return new OverlayData(source);
                }

                @Override
                public OverlayData[] newArray(int size) {
                    return new OverlayData[size];
                }};

    public static final String OVERLAY_DATA = "OverLayData";
    public static final float DEFAULT_ICON_OFFSET_X = 0.5f;
    public static final float DEFAULT_ICON_OFFSET_Y = 0.5f;

    public GeoPoint mPosConverted;
    public float mIconOffsetX = DEFAULT_ICON_OFFSET_X;
    public float mIconOffsetY = DEFAULT_ICON_OFFSET_Y;
    public int mIconResId = 0;
    public Bitmap mIcon;
    public Bundle mBundle = new Bundle();
    private boolean isClickable = false;
    public int mPopWindowOffset = 15;
    private PopWindowCreatorInterface mPopWindowCreator;

    public OverlayData() {
    }

    /**
     * The field order here mirrors writeToParcel; reordering either side without the other shifts
     * every later value.
     */
    public OverlayData(Parcel in) {
        mPosConverted = in.readParcelable(GeoPoint.class.getClassLoader());
        mIcon = in.readParcelable(Bitmap.class.getClassLoader());
        mIconResId = in.readInt();
        mIconOffsetX = in.readFloat();
        mIconOffsetY = in.readFloat();
        mBundle = in.readParcelable(Bundle.class.getClassLoader());
        // The boolean goes through ParcelUtils on both sides, so its encoding only has to agree
        // with writeBooleanToParcel.
        isClickable = ParcelUtils.readBooleanFromParcel(in);
        mPopWindowCreator = in.readParcelable(PopWindowCreatorInterface.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPosConverted, flags);
        dest.writeParcelable(mIcon, flags);
        dest.writeInt(mIconResId);
        dest.writeFloat(mIconOffsetX);
        dest.writeFloat(mIconOffsetY);
        dest.writeParcelable(mBundle, flags);
        ParcelUtils.writeBooleanToParcel(dest, isClickable);
        dest.writeParcelable(mPopWindowCreator, flags);
    }

    /**
     * Frees the bitmap's pixels and drops the reference while keeping the resource id. A second
     * call does nothing more, since mIcon is then null.
     */
    public void recycle() {
        if (mIcon != null) {
            mIcon.recycle();
        }

        mIcon = null;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable, PopWindowCreatorInterface popWindowCreator) {
        this.isClickable = isClickable;
        mPopWindowCreator = popWindowCreator;
    }

    /**
     * Requires setClickable to have stored a non-null creator first, because the creator is called
     * without a check.
     */
    public View createPopWindow(Context ctx) {
        return mPopWindowCreator.createPopWindow(ctx);
    }
}
