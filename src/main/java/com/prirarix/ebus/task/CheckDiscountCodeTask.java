/*
 * Looks up a coupon by its code with a GET to /v2/coupon/code/item.json and maps the reply to
 * DiscountResult.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.DiscountResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

public class CheckDiscountCodeTask extends EBusHttpReuqest<DiscountResult> {

    private AddDiscountCodeParam param;

    public CheckDiscountCodeTask(TaskListener<DiscountResult> listener, Class<DiscountResult> resultClass, AddDiscountCodeParam param) {
        super(listener, resultClass);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> param) {
        // The method parameter hides the field, so this.param reads the stored
        // AddDiscountCodeParam; its code is the only key sent.
        param.put("code", this.param.code);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/coupon/code/item.json";
    }

    public static class AddDiscountCodeParam {
        public String code;

    }
}
