/*
 * Broadcast receiver that, for each broadcast delivered to it, creates a WeChat API object and
 * registers this app's id with WeChat.
 */
package com.prirarix.ebus.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null app id is passed at creation; the id is supplied by registerApp on the next line.
		final IWXAPI msgApiTwo = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApiTwo.registerApp(Constants.APP_ID);
	}
}
