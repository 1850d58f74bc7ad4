// Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.modelmsg.SendAuth: WeChat sign-in.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The authorization code, when errCode is ERR_OK. */
        public String code;
    }
}
