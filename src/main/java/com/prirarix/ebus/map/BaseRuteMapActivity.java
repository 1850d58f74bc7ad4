/*
 * Base activity for screens built around an AMap map: it loads the subclass layout, sets up the
 * MapView found there, and wires the locate button to the inherited location-permission check.
 * Only after the map exists does it build a MapHelper and then call the subclass's no-argument
 * onCreate, so subclasses can use mapView, aMap and mapHelper straight away. A tapped marker is
 * remembered, and any touch on the map hides that marker's info window. The resume, pause and
 * destroy lifecycle calls are forwarded to the MapView.
 */
package com.prirarix.ebus.map;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.R;
import com.prirarix.ebus.util.LogUtils;

/**
 * 带地图的基础Activity
 */

public abstract class BaseRuteMapActivity extends BaseActivity {
    protected MapView mapView;
    protected AMap aMap;

    public MapHelper mapHelper;
    /**
     * Last marker the user tapped; the map touch listener reads it to close that marker's info
     * window.
     */
    private Marker curShowWindowMarker;
    public String TAG = "BaseRuteMapActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initMap and initLocation look up R.id.map and
        // R.id.locate inside it.
        setContentView(getContentLayoutId());
        initMap(savedInstanceState);
        initLocation();
        // Built after initMap so that aMap is already non-null when the helper keeps it.
        mapHelper = new MapHelper(this, aMap);
        // Runs last, so subclass setup can rely on the map and mapHelper being ready.
        onCreate();
    }

    public abstract int getContentLayoutId();

    public abstract void onCreate();

    private void initLocation() {
        findViewById(R.id.locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the inherited permission check instead of locating directly.
                checkLocationPremisstion();
            }
        });
    }

    @Override
    public void baseLocation() {
        MyLocationListener listener = new MyLocationListener();
        EbusApplication.mINSTANCE.getCurrentLocation(listener);
    }


    @Override
    public void refuseLocate() {
        super.refuseLocate();
    }

    /**
     * Turns a location fix into a marker through mapHelper, which also pans the camera there; a
     * null fix is ignored and a failure shows a short toast.
     */
    private class MyLocationListener implements EbusApplication.MyLocationListener {


        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                final LatLng startLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mapHelper.addLocationMarker(startLatLng);
            }
        }

        @Override
        public void onLocationFail() {
            UIUtils.showShortToast(BaseRuteMapActivity.this, "定位失败");
        }
    }

    public void initMap(Bundle savedInstanceState) {

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogUtils.info(TAG, "onMarkerClick");
                curShowWindowMarker = marker;
                // Returning false keeps the map's default marker-click handling, so the info
                // window still opens.
                return false;
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                LogUtils.info(TAG, "onTouch");
                // Acts only when a marker has been tapped and its window is open; otherwise
                // touches change nothing.
                if (aMap != null && curShowWindowMarker != null && curShowWindowMarker.isInfoWindowShown()) {
                    curShowWindowMarker.hideInfoWindow();
                }
            }
        });
    }


    /**
     * 自定义infowinfow窗口
     */
    public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {

        /**
         * One view is inflated lazily and reused for every marker, so render must overwrite all of
         * its content each time.
         */
        View infoWindow = null;

        public MyInfoWindowAdapter() {
        }

        // 这个方法不会被调用
        public View getInfoContents(Marker marker) {
            return null;
        }

        // 这个方法一定要有返回值 InfoWindow是怎么Render的看这里
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(BaseRuteMapActivity.this).inflate(
                        R.layout.custom_info_window, null);
            }
            // Refills the shared view with this marker's title before it is returned.
            render(marker, infoWindow);
            return infoWindow;
        }

        public void render(Marker marker, View view) {
            TextView tv = (TextView) view.findViewById(R.id.content);
            tv.setText(marker.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // MapView has to receive the activity lifecycle calls to resume, pause and free its
        // rendering.
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        mapView.onDestroy();
    }
}
