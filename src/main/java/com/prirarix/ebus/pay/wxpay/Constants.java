/*
 * WeChat app and merchant identifiers read by WeChatPay and AppRegister when registering the app
 * and building pay requests.
 */
package com.prirarix.ebus.pay.wxpay;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信公众号appid

    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

    public static String secret = "YOUR_WECHAT_MCH_SECRET";

    public static String appsecret = "YOUR_WECHAT_APP_SECRET";

}
