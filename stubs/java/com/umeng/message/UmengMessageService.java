// Stand-in for the Umeng push SDK class com.umeng.message.UmengMessageService: the service the push
// channel hands each arriving message to. Starting the service with an Intent (the message JSON in the
// String extra "body", e.g. {"display_type":"custom","body":{"custom":"..."}}) calls onMessage(this, intent)
// on the calling (main) thread, as the push channel would deliver it.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
