/*
 * Payment reply whose WxPay payload is a public field, read directly without a getter.
 */
package com.prirarix.ebus.modle.netresult;

import com.prirarix.ebus.pay.modle.WxPay;
import com.zhy.http.okhttp.requestBase.HttpResult;

public class PayCrowdOrderResult extends HttpResult {

    public WxPay data;
}
