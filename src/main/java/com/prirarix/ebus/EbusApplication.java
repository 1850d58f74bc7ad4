package com.prirarix.ebus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.pay.wxpay.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the singleton, the registered WeChat API, the list of created activities and the
 * last AMap location fix. A first location request starts with the application, so screens that read
 * getLastLocation find a fix.
 */
public class EbusApplication extends Application {

    public static EbusApplication mINSTANCE;
    /** WeChat API registered with Constants.APP_ID (sign-in from LoginActivity). */
    public static IWXAPI api;

    private final List<Activity> activityList = new ArrayList<Activity>();
    private AMapLocation lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        mINSTANCE = this;
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        getCurrentLocation(null);
    }

    public static Context getContext() {
        return mINSTANCE;
    }

    /** Every BaseActivity adds itself on creation. */
    public List<Activity> getActivityList() {
        return activityList;
    }

    /** The app's preference file (SettingsManager keeps its values here). */
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public AMapLocationClientOption getDefaultOption() {
        return new AMapLocationClientOption();
    }

    /** The last fix, or null before the first one arrives. */
    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * One location request. The fix arrives later on the main thread: it becomes the last location, its city
     * (without "市") is stored as the located city (SettingsManager.setCitySp, which HomeActivity compares
     * with the chosen city), and then the listener, if any, hears it. A failed fix (an error code, no
     * position) changes neither and goes to the listener's onLocationFail.
     */
    public void getCurrentLocation(final MyLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(this);
        client.setLocationOption(getDefaultOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                if (location.getErrorCode() != 0) {
                    if (listener != null) {
                        listener.onLocationFail();
                    }
                    return;
                }
                lastLocation = location;
                SettingsManager.getInstance().setCitySp(UIUtils.withoutCityWord(location.getCity()));
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
        client.startLocation();
    }

    public interface MyLocationListener {
        void onLocationChanged(AMapLocation loc);

        void onLocationFail();
    }
}
