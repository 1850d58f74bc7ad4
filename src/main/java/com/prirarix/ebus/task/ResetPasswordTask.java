/*
 * Posts phone, code and password to the forget-password path and parses the reply as
 * ResetPasswordResult. Callers attach the values through setParam, and until then addParam leaves
 * the map empty.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.ResetPasswordResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 修改密码
 */

public class ResetPasswordTask extends EBusHttpReuqest<ResetPasswordResult> {

    public ResetPasswordTask(TaskListener<ResetPasswordResult> listener, Class<ResetPasswordResult> clazz) {
        super(listener, clazz);
    }

    private ResetPwdTaskParam mParam;

    public void setParam(ResetPwdTaskParam mParam) {
        this.mParam = mParam;
    }

    @Override
    protected String getPath() {
        return "/client/user/forget-password";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // Returning early avoids dereferencing a missing holder. When a holder is present, all
        // three fields are put, even those that are null.
        if (mParam == null)
            return;
        params.put("phone", mParam.phone);
        params.put("password", mParam.password);
        params.put("code", mParam.code);
    }

    public static class ResetPwdTaskParam{

        public String phone;

        public String code;

        public String password;
    }
}
