/*
 * Receives the token reply as an HttpResult subclass, with read-only getters over its six string
 * fields.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

/**
 * WeChat's /sns/oauth2/access_token reply (AccessTokenTask). The fields use WeChat's own keys.
 */
public class AccessTokenResult extends HttpResult {
    /**
     * No setters exist, so values are only read here; expires_in stays text like the rest.
     */
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
