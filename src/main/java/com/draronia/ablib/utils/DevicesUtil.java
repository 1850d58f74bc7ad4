/*
 * Reads the display metrics once, in the constructor, and answers width and height in pixels from
 * that object.
 */
package com.draronia.ablib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class DevicesUtil {

    private final DisplayMetrics metrics;

    public DevicesUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return metrics.widthPixels;
    }

    public int getDisplayHeight() {
        return metrics.heightPixels;
    }
}
