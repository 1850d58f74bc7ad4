/*
 * Because it extends Parcelable, every implementation must also provide writeToParcel,
 * describeContents and a CREATOR.
 */
package com.draronia.ablib.map.common;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

/**
 * Builds the pop window of a clicked overlay; Parcelable so it travels inside OverlayData.
 */
public interface PopWindowCreatorInterface extends Parcelable {
    View createPopWindow(Context ctx);
}
