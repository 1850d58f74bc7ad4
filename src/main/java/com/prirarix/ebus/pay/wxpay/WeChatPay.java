/*
 * WeChat channel for ThirdPartPay. The constructor creates an IWXAPI from the application context
 * and registers the app id. The install and version checks query that API. makeThirdParam builds a
 * PayReq from the constants and the stored parameters, and execPay registers again and sends the
 * request. Exceptions raised while sending are logged, not thrown, so pay() returns normally even
 * when the send fails.
 */
package com.prirarix.ebus.pay.wxpay;

import android.util.Log;

import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.pay.ThirdPartPay;
import com.prirarix.ebus.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class WeChatPay extends ThirdPartPay {

    private static final String TAG = "WeChatPay";
    /**
     * Field initializers run before the constructor body, so msgApi already exists when
     * registerApp is called.
     */
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(EbusApplication.getContext(), null);
    /**
     * Set by genPayReq; execPay relies on makeThirdParam running first, which ThirdPartPay.pay
     * guarantees.
     */
    private PayReq req;

    public WeChatPay() {
        boolean result = msgApi.registerApp(Constants.APP_ID);
        // The registration result is only logged; a false result does not stop construction.
        LogUtils.info(TAG, "" + result);
    }

    @Override
    public boolean isAppInstalled() {
        return msgApi.isWXAppInstalled();
    }

    @Override
    public boolean isAppSupportAPI() {
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        // An SDK level below this fixed minimum makes chekAppOk throw its version message.
        int wxSupportSdk = 570425345;
        return wxSdkVersion >= wxSupportSdk ? true : false;
    }

    @Override
    protected void execPay() {
        try {
            msgApi.registerApp(Constants.APP_ID);
            msgApi.sendReq(req);
            LogUtils.info(TAG, "req : prepayreid = " + req.prepayId + "\n"
                    + "sign = " + req.sign + "\n" + "time stamp = " + req.timeStamp
                    + "\n" + "nonceStr = " + req.nonceStr + "\n");
        } catch (Exception e) {
            // The failure reaches only the debug log; the caller is not told.
            log(e.toString());
        }
    }

    private void log(String data) {
        Log.d(TAG, data);
    }

    @Override
    protected void makeThirdParam() {
        genPayReq();
    }

    private void genPayReq() {

        req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        // The same fixed package value goes into every request.
        req.packageValue = "Sign=WXPay";
        // Prepay id, nonce, timestamp and sign are copied unchanged from the parameters; no
        // signing happens here.
        req.prepayId = mThirdPartPayParam.mPerPayId;
        req.nonceStr = mThirdPartPayParam.nonceStr;
        req.timeStamp = mThirdPartPayParam.timeStamp;
        req.sign = mThirdPartPayParam.sign;

        LogUtils.info("paytest", "req.appId: " + req.appId);
        LogUtils.info("paytest", "req.partnerId: " + req.partnerId);
        LogUtils.info("paytest", "req.packageValue: " + req.packageValue);
        LogUtils.info("paytest", "req.prepayId: " + req.prepayId);
        LogUtils.info("paytest", "req.nonceStr: " + req.nonceStr);
        LogUtils.info("paytest", "req.timeStamp: " + req.timeStamp);
        LogUtils.info("paytest", "req.sign: " + req.sign);
    }

    /**
     * Hashes a random number from 0 to 9999 as text; for example, 42 becomes the
     * MD5.getMessageDigest result for the bytes of "42".
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Whole seconds since the epoch; for example, 5,999 ms becomes 5.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
