/*
 * Holds one order's price, payment, refund and timing fields, all kept as strings. Two accessors
 * do more than return a field. getTicketInfoObject parses the stored ticketInfoObject JSON into an
 * AppointTicketInfoObject on each call. getExpiredMillis hands expiredAt to
 * DateUtil.getTimeMillis. The ticketInfoObject setter therefore takes raw JSON text while its
 * getter returns a parsed object, so the two are not symmetric.
 */
package com.prirarix.ebus.modle.netresult;

import com.draronia.ablib.utils.DateUtil;
import com.google.gson.Gson;

public class AppointOrder {
    private String id;
    /**
     * Prices are strings, so callers must parse originPrice, shouldPay and paidPrice before doing
     * arithmetic or comparing amounts.
     */
    private String originPrice;
    private String shouldPay;
    private String payAt;
    private String outTradeNo;
    private String settledAt;
    private String expiredAt;
    private String updatedAt;
    private String endpoint;
    private String workflow;
    private String userId;
    private String status;
    private String paymentChannel;
    private String paidAt;
    private String outRefundNo;
    private String paidPrice;
    /**
     * Read this through getTicketInfoObject, which returns a parsed object rather than the stored
     * string.
     */
    private String ticketInfoObject;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setSettledAt(String settledAt) {
        this.settledAt = settledAt;
    }

    public String getSettledAt() {
        return settledAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public String getWorkflow() {
        return workflow;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }


    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTicketInfoObject(String ticketInfoObject) {
        this.ticketInfoObject = ticketInfoObject;
    }

    // ticketInfoObject holds the ticket info as a JSON string
    public AppointTicketInfoObject getTicketInfoObject() {

        // A null string returns null without building a Gson. Any other value goes to Gson, which
        // throws on malformed JSON.
        if (ticketInfoObject != null) {
            Gson gson = new Gson();
            // The string is parsed fresh on every call, so each call returns a new object. Changes
            // made to that object are never written back to ticketInfoObject.
            AppointTicketInfoObject appointTicketInfoObject = gson.fromJson(ticketInfoObject, AppointTicketInfoObject.class);

            return appointTicketInfoObject;
        }
        return null;
    }

    /**
     * expiredAt is passed as is, with no null check here, so DateUtil.getTimeMillis alone decides
     * what a null or badly formatted value yields.
     */
    public Long getExpiredMillis() {
        return DateUtil.getTimeMillis(expiredAt);
    }
}
