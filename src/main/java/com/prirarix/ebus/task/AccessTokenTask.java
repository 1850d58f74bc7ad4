/*
 * Asks the WeChat open API for an OAuth access token by GET. The app id, secret and code are
 * copied from the param object, and grant_type is fixed. Among these tasks, this is the one that
 * overrides getHost, so its request goes to api.weixin.qq.com.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.AccessTokenResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AccessTokenTask extends EBusHttpReuqest<AccessTokenResult> {
    private com.prirarix.ebus.task.AccessTokenTask.AccessTokenParam param;

    public AccessTokenTask(TaskListener<AccessTokenResult> listener, Class<AccessTokenResult> classs, com.prirarix.ebus.task.AccessTokenTask.AccessTokenParam param) {
        super(listener, classs);
        this.param = param;
    }

    /**
     * param must be set at construction, or reading its fields here throws NullPointerException; a
     * null field is put into the map as null.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("appid", param.appid);
        params.put("secret", param.secret);
        params.put("code", param.code);
        params.put("grant_type", "authorization_code");
    }

    /**
     * Plain holder that the caller fills before it builds the task.
     */
    public static class AccessTokenParam {
        public String appid;
        public String secret;
        public String code;
    }

    @Override
    protected String getPath() {
        return "/sns/oauth2/access_token";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getHost() {
        return "https://api.weixin.qq.com";
    }
}
