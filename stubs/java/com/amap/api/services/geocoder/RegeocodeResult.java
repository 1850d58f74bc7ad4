// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.geocoder.RegeocodeResult (reverse
// geocoding is never asked for, so it carries nothing).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
