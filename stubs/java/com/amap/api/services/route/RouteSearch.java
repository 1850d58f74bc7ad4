// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.route.RouteSearch: route planning.
// Instead of AMap's servers, calculateDriveRouteAsyn answers with one DrivePath that runs in straight legs
// (one DriveStep each) from the start through the pass points, in order, to the end. The answer is posted
// on the main looper with code 1000; a query without a start or an end gets a null result and code 1901.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {

    /** The default driving strategy. */
    public static final int DrivingDefault = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        /** The mode, the areas and the road to avoid make no difference to straight legs. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        if (from == null || to == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            List<LatLonPoint> points = new ArrayList<LatLonPoint>();
            points.add(from);
            if (query.passedByPoints != null) {
                points.addAll(query.passedByPoints);
            }
            points.add(to);
            List<DriveStep> steps = new ArrayList<DriveStep>();
            for (int i = 0; i + 1 < points.size(); i++) {
                steps.add(new DriveStep(Arrays.asList(points.get(i), points.get(i + 1))));
            }
            List<DrivePath> paths = new ArrayList<DrivePath>();
            paths.add(new DrivePath(steps));
            result = new DriveRouteResult(paths, from, to);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        final OnRouteSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onDriveRouteSearched(result, code);
                }
            }
        });
    }
}
