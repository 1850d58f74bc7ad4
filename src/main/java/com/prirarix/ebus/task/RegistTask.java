/*
 * Posts registration data (phone, password, code, referrer phone and push id) to the register path
 * and parses the reply as RegistResult. The holder is attached with setParam after construction.
 * If it is still null when parameters are built, addParam returns without adding anything.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.RegistResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 注册接口
 *
 * */
public class RegistTask extends EBusHttpReuqest<RegistResult> {
    public RegistTask(TaskListener<RegistResult> listener, Class<RegistResult> clazz) {
        super(listener, clazz);
    }
    private RegistTaskParam mParam;

    public void setParam(RegistTaskParam mParam) {
        this.mParam = mParam;
    }
    @Override
    protected String getPath() {
        return "/client/user/register";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        if(mParam==null)
            return;
        // Every field is put without a condition, so an unset field such as recommend_phone
        // becomes a null map value rather than a missing key.
        params.put("phone", mParam.phone);
        params.put("password", mParam.password);
        params.put("code", mParam.code);
        params.put("recommend_phone", mParam.recommend_phone);
        params.put("push_id",mParam.push_id);
    }

    public static class RegistTaskParam{
        public String phone;
        public String password;
        public String code;
        public String recommend_phone;

        public String push_id;
    }

}
