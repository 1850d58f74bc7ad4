/*
 * Declares the two order operations, creating an order and checking discount validity, each
 * answering through a typed TaskListener rather than a return value.
 */
package com.prirarix.ebus.buyticket.biz;

import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.modle.netresult.LoadCreateOrderResult;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.zhy.http.okhttp.requestBase.TaskListener;

public interface IConfrimOrderBiz {
    void confrimOrder(TaskListener<LoadCreateOrderResult> listener, ConfrimOrderTaskParam param);
    void checkDiscount(TaskListener<DiscountValidityResult> listener, DiscountValidityTask.DiscountValidTaskParam param);
}
