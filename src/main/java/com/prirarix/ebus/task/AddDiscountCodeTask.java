/*
 * POSTs a discount code the user entered to the coupon add endpoint and parses the reply into
 * DiscountResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.DiscountResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class AddDiscountCodeTask extends EBusHttpReuqest<DiscountResult> {

    private AddDiscountCodeParam param;
    public AddDiscountCodeTask(TaskListener<DiscountResult> listener, Class<DiscountResult> clazz, AddDiscountCodeParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected String getPath() {
        return "/v2/coupon/add.json";
    }

    /**
     * The code is sent under the key "code"; param must not be null.
     */
    @Override
    protected void addParam(HashMap<String, String> params) {
        params.put("code",param.code);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    public static class AddDiscountCodeParam {
        public String code;
    }


}
