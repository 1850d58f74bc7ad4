/*
 * Collects the screen resolution and, when READ_PHONE_STATE is granted, the device and subscriber
 * identifiers once, inside a lazily created process-wide instance. getInstance builds that
 * instance from the first context it receives, and later calls reuse it whatever context they
 * pass. The getters only return the values captured at construction.
 */
package com.draronia.ablib.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceManager {

    private static DeviceManager INSTANCE;

    private String mResolution;

    /**
     * Stays an empty string rather than null when the permission is missing, the telephony service
     * is absent or the platform returns null, so callers can test isEmpty.
     */
    private String mIMEI = "";
    private String mIMSI = "";

    private DeviceManager() {
    }

    private DeviceManager(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();
        // Height comes first: a display 1920 high and 1080 wide gives "1920*1080".
        mResolution = screenHeight + "*" + screenWidth;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                    .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Returning here skips both identifier reads, while mResolution has already been
                // filled in.
                return;
            }
            if (telephonyManager.getDeviceId() != null)
                mIMEI = telephonyManager.getDeviceId();
            if (telephonyManager.getSubscriberId() != null)
                mIMSI = telephonyManager.getSubscriberId();
        }
    }

    public static final DeviceManager getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceManager.class) {
                INSTANCE = (INSTANCE == null) ? new DeviceManager(context) : INSTANCE;
            }
        }
        return INSTANCE;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getIMSI() {
		// Logs only whether the value is present, never the value itself.
		Log.i("TAG","mIMSI"+(mIMSI.isEmpty() ? " empty" : " set"));
        return mIMSI;
    }

}
