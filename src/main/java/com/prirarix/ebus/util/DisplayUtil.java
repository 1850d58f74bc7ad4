/*
 * Converts dp to pixels, rounding half up: 10.5dp at scale 1.5 gives 16.
 */
package com.prirarix.ebus.util;

public class DisplayUtil {

    public static int dip2px(float dp, float scale) {
        return (int) (dp * scale + 0.5f);
    }
}
