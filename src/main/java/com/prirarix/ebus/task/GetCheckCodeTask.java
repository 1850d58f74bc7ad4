/*
 * Requests an SMS login code with a POST to /client/v1/sms/login. The phone is supplied through
 * setParam after construction rather than through the constructor.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.GetCheckCodeResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class GetCheckCodeTask extends EBusHttpReuqest<GetCheckCodeResult> {


    private GetCheckCodeParam mParam;
    private boolean isRegist = true;

    public GetCheckCodeTask(TaskListener<GetCheckCodeResult> listener, Class<GetCheckCodeResult> resultClass) {
        super(listener, resultClass);
    }


    public void setParam(GetCheckCodeParam param) {
        this.mParam = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        // If setParam was never called, or was called with null, addParam adds nothing and the
        // request carries no parameters of its own.
        if (mParam == null) {
            return;
        }
        param.put("phone", this.mParam.phone);

    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getPath() {
        return "/client/v1/sms/login";
    }

    public static class GetCheckCodeParam {
        public String phone;

    }

}
