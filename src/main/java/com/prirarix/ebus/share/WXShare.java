/*
 * Builds a WeChat web-page share and hands it to the app-wide EbusApplication.api; the two public
 * methods differ only in the target scene. share wraps the URL in a WXWebpageObject. It puts that,
 * with the title, description and thumbnail, into a WXMediaMessage and sends it as a
 * SendMessageToWX.Req.
 */
package com.prirarix.ebus.share;

import android.graphics.Bitmap;

import com.prirarix.ebus.EbusApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares a web page through WeChat: to a chat (shareWebMessage) or to the timeline, 朋友圈
 * (shareWXQWebMessage). The thumbnail is the given bitmap.
 */
public class WXShare {

    public static void shareWebMessage(String title, String description, String url, Bitmap thumb) {
        share(title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWXQWebMessage(String title, String description, String url, Bitmap thumb) {
        share(title, description, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void share(String title, String description, String url, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The scene picks chat or timeline; the message itself is identical for both.
        req.scene = scene;
        // EbusApplication.api must be set up before any share is made.
        EbusApplication.api.sendReq(req);
    }
}
