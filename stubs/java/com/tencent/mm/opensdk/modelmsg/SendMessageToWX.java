// Stand-in for the WeChat open SDK class com.tencent.mm.opensdk.modelmsg.SendMessageToWX: sharing to WeChat.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** A chat (friend or group). */
        public static final int WXSceneSession = 0;
        /** The timeline (朋友圈). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
