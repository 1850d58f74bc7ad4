/*
 * Holds two public string fields and has no behaviour.
 */
package com.prirarix.ebus.buyticket.param;

public class DiscountValidTaskParam {

    public String data;
    /**
     * 优惠券支付码
     */
    public String discountNum;
}
