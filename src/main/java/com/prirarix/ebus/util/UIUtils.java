/*
 * Shows a short toast with the given text on the given activity.
 */
package com.prirarix.ebus.util;

import android.app.Activity;
import android.widget.Toast;

public class UIUtils {

    public static void showShortToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
