// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocationClient. Instead of the
// device, the position comes from system properties:
//   ebus.location.lat, ebus.location.lng   (default 31.2304, 121.4737)
//   ebus.location.city                     (default "上海市")
//   ebus.location.poi, ebus.location.address (default "人民广场", "上海市黄浦区人民大道")
//   ebus.location.error                    (default 0; another code gives a failed fix without a position)
// startLocation() reports one fix to the listener, posted on the main looper, unless the client was
// stopped or destroyed before it runs.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    /** Counts starts and stops, so a fix posted before a stop is not delivered. */
    private int generation;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final int started = ++generation;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started == generation && listener != null) {
                    listener.onLocationChanged(currentLocation());
                }
            }
        });
    }

    public void stopLocation() {
        generation++;
    }

    public void onDestroy() {
        generation++;
        listener = null;
    }

    private static AMapLocation currentLocation() {
        int error = Integer.parseInt(System.getProperty("ebus.location.error", "0"));
        if (error != 0) {
            return new AMapLocation(0, 0, "", "", "", error);
        }
        double lat = Double.parseDouble(System.getProperty("ebus.location.lat", "31.2304"));
        double lng = Double.parseDouble(System.getProperty("ebus.location.lng", "121.4737"));
        String city = System.getProperty("ebus.location.city", "上海市");
        String poi = System.getProperty("ebus.location.poi", "人民广场");
        String address = System.getProperty("ebus.location.address", "上海市黄浦区人民大道");
        return new AMapLocation(lat, lng, city, poi, address, 0);
    }
}
