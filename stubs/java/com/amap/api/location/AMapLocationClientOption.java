// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocationClientOption. The
// stand-in client has no modes to choose, so the option carries nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
}
