// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.core.AMapException: its result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The code every successful search reports. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The code of a search whose parameters are missing. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
