/*
 * Public fields describing a created order, with nested ShiftInfo and Extra and a list of
 * CanNotBuy entries; prices and timestamps stay as strings.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class CreateOrderResult {
    public String id;
    public String userId;
    public String workflow;
    public ShiftInfo shift;
    public String outTradeNo;
    public String ticketInfoObject;
    public String endpoint;
    public String originPrice;
    public String shouldPay;
    public Extra extra;
    public String payAt;
    public String settledAt;
    public String expiredAt;
    public String updatedAt;
    public List<CanNotBuy> canNotBuy;
}
