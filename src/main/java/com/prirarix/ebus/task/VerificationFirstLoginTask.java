/*
 * Posts the tokens from a WeChat authorization (access and refresh tokens, unionid, expiry, openid
 * and scope) to the wechatAppLogin path, and parses the reply as LoginResult, the same type
 * LoginTask uses.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoginResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 首次登录效验微信
 */

public class VerificationFirstLoginTask extends EBusHttpReuqest<LoginResult> {

    /**
     * Unlike the other holders this field is public, so callers can replace its values after
     * construction and before the parameters are built.
     */
    public VerificationFirstLoginParam param;

    public VerificationFirstLoginTask(TaskListener<LoginResult> listener,
                                      Class<LoginResult> clazz, VerificationFirstLoginParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Each field is copied under a key of the same name. expiresIn is already a string, and a
        // null field becomes a null map value.
        params.put("accessToken",param.accessToken);
        params.put("refreshToken",param.refreshToken);
        params.put("unionid",param.unionid);
        params.put("expiresIn",param.expiresIn);
        params.put("openid",param.openid);
        params.put("scope",param.scope);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/client/v1/user/wechatAppLogin";
    }

    public static class VerificationFirstLoginParam{
        public String accessToken;

        public String refreshToken;

        public String unionid;

        public String expiresIn;

        public String openid;

        public String scope;
    }
}
