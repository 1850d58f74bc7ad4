/*
 * Relays WeChat's payment callback. onCreate lets EbusApplication.api dispatch the intent to
 * onResp and finishes at once. onResp turns the error code into a ThirdPayResult and posts it to
 * PayEventBus.
 */
package com.prirarix.ebus.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.pay.PayEventBus;
import com.prirarix.ebus.pay.ThirdPayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat comes back here after a payment. The result goes to PayEventBus, whose observer is the screen that
 * started the payment (ThirdPartPay.pay registered it): paid is SUCCESS, anything else FAILED.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EbusApplication.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ThirdPayResult result = new ThirdPayResult();
        // Only ERR_OK counts as paid. A user cancel or any other code is reported as FAILED, with
        // this fixed failure message rather than the SDK's own text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            result.mCode = ThirdPayResult.SUCCESS;
            result.mMessage = "支付成功";
        } else {
            result.mCode = ThirdPayResult.FAILED;
            result.mMessage = "支付失败";
        }
        PayEventBus.instance().setPayResultChanged(result);
    }
}
