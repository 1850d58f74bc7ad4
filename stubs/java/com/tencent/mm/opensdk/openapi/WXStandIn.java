// Part of the stand-in for the WeChat open SDK (no counterpart in the real SDK): the switches only a test
// calls. By default WeChat Pay answers unpaid (errCode ERR_USER_CANCEL) and WeChat sign-in refuses
// (errCode ERR_AUTH_DENIED); a share is only recorded.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public final class WXStandIn {

    private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String authCode;
    private static SendMessageToWX.Req lastShareReq;

    private WXStandIn() {
    }

    /** The errCode of the PayResp for the following payments (BaseResp.ErrCode.ERR_OK = paid). */
    public static synchronized void setPayResult(int errCode) {
        payErrCode = errCode;
    }

    /** Following sign-ins succeed with this authorization code; null makes them refuse again. */
    public static synchronized void setAuthCode(String code) {
        authCode = code;
    }

    /** The last share request sent, or null. */
    public static synchronized SendMessageToWX.Req getLastShareReq() {
        return lastShareReq;
    }

    /** Back to unpaid, refused, and no share recorded. */
    public static synchronized void reset() {
        payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        authCode = null;
        lastShareReq = null;
    }

    static synchronized int payErrCode() {
        return payErrCode;
    }

    static synchronized String authCode() {
        return authCode;
    }

    static synchronized void recordShare(SendMessageToWX.Req req) {
        lastShareReq = req;
    }
}
