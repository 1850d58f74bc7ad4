/*
 * Builds a new task for each request and executes it at once, handing it the listener, the result
 * class to parse into, and the parameters.
 */
package com.prirarix.ebus.buyticket.biz;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.task.ConfrimOrderTask;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class ConfrimOrderBiz implements IConfrimOrderBiz {
    @Override
    public void confrimOrder(TaskListener<LoadCreateOrderResult> listener, ConfrimOrderTaskParam param) {
        new ConfrimOrderTask(listener, LoadCreateOrderResult.class, param).execute();
    }

    @Override
    public void checkDiscount(TaskListener<DiscountValidityResult> listener, DiscountValidityTask.DiscountValidTaskParam param) {
        // The class keeps no fields, so one instance can serve repeated calls.
        new DiscountValidityTask(listener, DiscountValidityResult.class, param).execute();
    }
}
