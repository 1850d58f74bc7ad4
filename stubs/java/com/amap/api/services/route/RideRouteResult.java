// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.route.RideRouteResult (only driving routes are
// ever searched, so it carries nothing).
package com.amap.api.services.route;

public class RideRouteResult {
}
