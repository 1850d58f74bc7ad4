/*
 * Extends HttpResult with one public DiscountDetail field, data, null until assigned.
 */
package com.prirarix.ebus.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class DiscountResult extends HttpResult {

    public DiscountDetail data;


}
