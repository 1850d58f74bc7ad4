/*
 * Requests trade details for paying an order with a GET. It sends the order id and type from the
 * holder passed in, together with a fixed wechat pay channel.
 */
package com.prirarix.ebus.task;

import com.prirarix.ebus.modle.netresult.PayCrowdOrderResult;
import com.prirarix.ebus.net.EBusHttpReuqest;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.HashMap;

/**
 * 付款获取绑定信息(公司模式)
 */

public class PayOrderTask extends EBusHttpReuqest<PayCrowdOrderResult> {
    private PayOrderParam param;
    public PayOrderTask(TaskListener<PayCrowdOrderResult> listener,
                        Class<PayCrowdOrderResult> clazz, PayOrderParam param) {
        super(listener, clazz);
        this.param = param;
    }

    @Override
    protected void addParam(HashMap<String, String> params) {
        // The holder must be non-null. type and id are sent as given, null included, while
        // payChannel never changes.
        params.put("type",param.type);
        params.put("payChannel","wechat");
        params.put("id",param.id);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getPath() {
        return "/v2/pay/trade.json";
    }

    public static class PayOrderParam{

        public String type;

        public String id;
    }
}
