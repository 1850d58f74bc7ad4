/*
 * Loads a single office batch item by id with a GET, and adds three fixed with* flags, each set to
 * 1, for shift, line and checkpoint.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.PayDynamicResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 获取单个班车的车牌号
 */

public class PayDynamicTask extends EBusHttpReuqest<PayDynamicResult> {

    /**
     * The holder is supplied at construction, and its id is the only value the caller provides.
     */
    private PayDynamicParam param;
    public PayDynamicTask(TaskListener<PayDynamicResult> listener, Class<PayDynamicResult> clazz, PayDynamicParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap params) {
        params.put("id",param.id);
        LogUtils.info("testparam","---"+param.id);
        params.put("withShift","1");
        params.put("withLine","1");
        params.put("withCheckpoint","1");
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/office/batch/item.json";
    }

    public static class PayDynamicParam{
        public String id;
    }
}
