/*
 * Writes info logs only when Config.DEBUG is true; otherwise calls do nothing.
 */
package com.prirarix.ebus.util;

import android.util.Log;

import com.prirarix.ebus.config.Config;

public class LogUtils {

    public static void info(String tag, String msg) {
        if (Config.DEBUG) {
            Log.i(tag, msg);
        }
    }
}
