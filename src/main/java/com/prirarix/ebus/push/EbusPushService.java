/*
 * Receives Umeng push callbacks. The raw JSON in the intent's "body" extra is wrapped in a
 * UMessage, and just its custom payload string is handed to the PushMessageProcessor singleton,
 * which parses it and shows the notification.
 */
package com.prirarix.ebus.push;

import android.content.Context;
import android.content.Intent;

import com.prirarix.ebus.util.LogUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ebus推送服务类
 *
 */
public class EbusPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        // 此处是友盟推送回调，当设备收到消息时会执行这里的回调
        String message = intent.getStringExtra("body");
        UMessage msg;
        try {
            msg = new UMessage(new JSONObject(message));
            LogUtils.info("message", msg.custom+"");
            PushMessageProcessor.getInstance().onReceiveMessage(context,msg.custom);
        } catch (JSONException e) {
            // A body that is not valid JSON is logged here and produces no notification.
            e.printStackTrace();
        }
    }

}
