/*
 * Handles a server result code; only "40101", an expired login, triggers any action: a toast, a
 * logout announced by a local ACTION_LOGIN_OUT broadcast, and a return to HomeActivity. A null or
 * any other code does nothing.
 */
package com.prirarix.ebus.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;

public class CommenExceptionTools {

    public static void dealException(Context mContxt, String code, String mStatus) {
        if (code == null) {
            return;
        }

        // 登录过期
        if ("40101".equals(code)) {
            UIUtils.showShortToastInCenter(mContxt, "登录过期，请重新登录");
            sendLogOutBroadCast(mContxt);
            Intent intent = new Intent(mContxt, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity, finishing activities
            // above it in the task and delivering the intent to that instance instead of creating
            // a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContxt.startActivity(intent);
        }


    }

    private static void sendLogOutBroadCast(Context mContxt) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContxt);
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGIN_OUT");
        // The session is cleared before the broadcast is sent.
        SettingsManager.getInstance().logOut();
        localBroadcastManager.sendBroadcast(intent);
    }


}
