/*
 * Posts a phone number, SMS code and push id to the login path and parses the reply as
 * LoginResult. setParam must be called before the parameters are built, because without it
 * addParam returns early and the map stays empty.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.LoginResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class LoginTask extends EBusHttpReuqest<LoginResult> {

    public LoginTask(TaskListener<LoginResult> listener, Class<LoginResult> clazz) {
        super(listener, clazz);
    }
    private LoginTaskParam mParam;

    public void setParam(LoginTaskParam mParam) {
        this.mParam = mParam;
    }
    @Override
    protected String getPath() {
        return "/client/v1/user/login";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // This guard lets an unconfigured task build with no parameters instead of failing on a
        // null holder.
        if(mParam==null)
            return;
        params.put("phone", mParam.phone);
        params.put("sms_captcha",mParam.checkCode);
        params.put("push_id",mParam.push_id);
        LogUtils.info("TAG", "login:pushid:" + mParam.push_id);
    }

    public static class LoginTaskParam{
        public String phone;

        public String checkCode;

        public String push_id;
    }
}
