// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.geocoder.GeocodeSearch: place name to
// coordinates. Instead of AMap's servers it looks the name up in the stand-in place list (core.StandInPlaces):
// places whose name contains it, in the query's city. The answer (code 1000, possibly an empty list) is
// posted on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        for (StandInPlaces.Place p : StandInPlaces.find(query.locationName, query.city)) {
            addresses.add(new GeocodeAddress(p.point));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
