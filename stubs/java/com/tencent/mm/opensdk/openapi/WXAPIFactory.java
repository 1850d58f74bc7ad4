// Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.openapi.WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /** A handle on the stand-in WeChat (see StandInWXAPI); appId may be null and be given to registerApp later. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }
}
