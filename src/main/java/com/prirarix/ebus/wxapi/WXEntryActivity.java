/*
 * Receives WeChat's sign-in callback, exchanges the authorisation code for OAuth tokens, and
 * announces them by local broadcast. onCreate passes the intent to EbusApplication.api, which
 * calls onResp, then finishes at once. The token exchange keeps running after the screen is gone,
 * so its listener is a static class that touches only application-level objects.
 */
package com.prirarix.ebus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.prirarix.ebus.Const;
import com.prirarix.ebus.EbusApplication;
import com.prirarix.ebus.modle.FirstLoginData;
import com.prirarix.ebus.modle.netresult.AccessTokenResult;
import com.prirarix.ebus.pay.wxpay.Constants;
import com.prirarix.ebus.task.AccessTokenTask;
import com.prirarix.ebus.util.ExceptionTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * WeChat comes back here after sign-in. An accepted sign-in's code is exchanged for the OAuth tokens
 * (AccessTokenTask); the tokens go to LoginActivity as a FirstLoginData in the local broadcast
 * Const.ACTION_WEICHAT_LOGIN (extra of the same name). A refused or cancelled sign-in sends nothing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Only an authorisation response with ERR_OK starts the exchange; other response types and
        // every error code end here silently.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AccessTokenTask.AccessTokenParam param = new AccessTokenTask.AccessTokenParam();
            param.appid = Constants.APP_ID;
            // The request carries the app id and app secret constants plus the one-time code that
            // WeChat returned.
            param.secret = Constants.appsecret;
            param.code = ((SendAuth.Resp) resp).code;
            new AccessTokenTask(new AccessTokenTaskListener(), AccessTokenResult.class, param).execute();
        }
    }

    /**
     * Being a static nested class, it holds no reference to the finished activity, so the pending
     * task cannot keep the activity alive.
     */
    private static class AccessTokenTaskListener implements TaskListener<AccessTokenResult> {

        @Override
        public void onTaskStart(TaskListener<AccessTokenResult> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<AccessTokenResult> listener, AccessTokenResult result, Exception e) {
            // Errors go to ExceptionTools first; a null result then stops here, so the receiver
            // gets no broadcast when the exchange fails.
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            if (result == null) return;
            FirstLoginData data = new FirstLoginData();
            data.setAccessToken(result.getAccess_token());
            data.setRefreshToken(result.getRefresh_token());
            data.setExpiresIn(result.getExpires_in());
            data.setOpenid(result.getOpenid());
            data.setScope(result.getScope());
            data.setUnionid(result.getUnionid());
            Intent intent = new Intent(Const.ACTION_WEICHAT_LOGIN);
            intent.putExtra(Const.ACTION_WEICHAT_LOGIN, data);
            // The application context is used because this activity has finished by the time the
            // task completes.
            LocalBroadcastManager.getInstance(EbusApplication.getContext()).sendBroadcast(intent);
        }
    }
}
