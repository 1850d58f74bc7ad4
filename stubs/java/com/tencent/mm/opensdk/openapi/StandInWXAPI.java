// Part of the stand-in for the WeChat open SDK: the IWXAPI that WXAPIFactory hands out, in place of the
// WeChat app. WeChat counts as installed and new enough. sendReq answers as WeChat would, through the app's
// own entry activities: a PayReq starts <package>.wxapi.WXPayEntryActivity and a SendAuth.Req starts
// <package>.wxapi.WXEntryActivity (both posted on the main looper, with FLAG_ACTIVITY_NEW_TASK), the answer
// encoded in the Intent's extras; handleIntent rebuilds it and calls the handler's onResp. The answers are
// set by WXStandIn (unpaid and refused unless a test says otherwise). A SendMessageToWX.Req is only recorded.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

class StandInWXAPI implements IWXAPI {

    private static final String EXTRA_TYPE = "standin_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
    private static final String EXTRA_CODE = "standin_wx_code";
    private static final String TYPE_PAY = "pay";
    private static final String TYPE_AUTH = "auth";
    /** The API level a current WeChat reports (at least the 570425345 the app asks for). */
    private static final int SUPPORT_API = 0x27000D41;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        // The appId is ignored and registration always succeeds here, whereas the real SDK reports
        // whether registering with WeChat worked.
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORT_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendMessageToWX.Req) {
            WXStandIn.recordShare((SendMessageToWX.Req) req);
            return true;
        }
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkg = context.getPackageName();
        if (req instanceof PayReq) {
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_TYPE, TYPE_PAY);
            intent.putExtra(EXTRA_ERR_CODE, WXStandIn.payErrCode());
        } else if (req instanceof SendAuth.Req) {
            String code = WXStandIn.authCode();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.putExtra(EXTRA_TYPE, TYPE_AUTH);
            intent.putExtra(EXTRA_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED);
            intent.putExtra(EXTRA_CODE, code);
        } else {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
        BaseResp resp;
        if (TYPE_PAY.equals(type)) {
            resp = new PayResp();
        } else if (TYPE_AUTH.equals(type)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            resp = auth;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        // Only answers reach the handler: onReq is never called here, unlike the real SDK, which
        // hands requests coming from WeChat to onReq.
        handler.onResp(resp);
        return true;
    }
}
