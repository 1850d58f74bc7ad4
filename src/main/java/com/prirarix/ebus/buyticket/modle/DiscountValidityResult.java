/*
 * HTTP result whose data field holds the parsed DiscountInfo payload.
 */
package com.prirarix.ebus.buyticket.modle;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class DiscountValidityResult extends HttpResult {
    public DiscountInfo data;
}
