/*
 * Static helpers: lenient number parsing that trims and falls back to a default, decimal
 * formatting, view lookup with an inferred type, and starting calls or activities through Intents.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parsing and small view helpers. Each parse returns the default for null, empty or bad input.
 */
public class Utils {

    public static int parseInt(String s, int def) {
        try {
            // A null string fails at trim with NullPointerException, and a blank or malformed one
            // fails in parseInt; both are caught, so " 42 " gives 42 and "4.2" gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Formats to the given number of decimals, rounding half up: (12.345, 2) gives "12.35".
     */
    public static String converFoatToString(double value, int decimals) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 12.345 is rounded as
        // exactly 12.345 rather than as the binary value just below it; toPlainString avoids
        // exponent notation.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Drops trailing zeros after the dot, and the dot itself: "8.0" gives "8", "8.50" gives "8.5".
     */
    public static String subZeroAndDot(String s) {
        // The dot check keeps integers such as "100" from losing their zeros, and a dot at index
        // 0, as in ".50", also skips trimming. "8.00" loses its zeros to "8." and then its dot to
        // "8".
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T bindView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Calls the number at once; needs the CALL_PHONE permission.
     */
    public static void dial(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static void entryActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
