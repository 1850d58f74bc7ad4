/*
 * Mirrors an order's fields, identifiers, status and workflow, payment channel, three price
 * strings, trade and refund numbers and lifecycle timestamps, but its shift is a
 * CrowdRouteDetailData rather than a ticket shift, so it carries route detail with the order. All
 * fields are private with pass-through setters and getters that neither validate nor copy. Values
 * never set stay null, since every field here is a reference type.
 */
package com.prirarix.ebus.modle.netresult;

public class CrowdOrderDetail {
    private String id;
    /**
     * Status and workflow are both plain strings set independently; nothing here checks that one
     * is consistent with the other.
     */
    private String status;
    private String workflow;
    private String userId;
    private String paymentChannel;
    private String endpoint;
    /**
     * Shared by reference, so changes through getExtra reach every holder of this detail.
     */
    private Extra extra;
    /**
     * No arithmetic links the three price strings; any difference between them must be computed by
     * parsing them.
     */
    private String originPrice;
    private String shouldPay;
    private String paidPrice;
    /**
     * outTradeNo and outRefundNo are stored separately and may both be null.
     */
    private String outTradeNo;
    private String outRefundNo;
    /**
     * The timestamps are kept as raw strings, so sorting or comparing them depends on their text
     * format, which this class neither defines nor checks.
     */
    private String payAt;
    private String settledAt;
    private String paidAt;
    private String canceledAt;
    private String expiredAt;
    private String createdAt;
    private String updatedAt;
    /**
     * Held by reference, so changes made through getShift reach every holder of this detail.
     */
    private CrowdRouteDetailData shift;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public String getWorkflow() {
        return workflow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setSettledAt(String settledAt) {
        this.settledAt = settledAt;
    }

    public String getSettledAt() {
        return settledAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setCanceledAt(String canceledAt) {
        this.canceledAt = canceledAt;
    }

    public String getCanceledAt() {
        return canceledAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setShift(CrowdRouteDetailData shift) {
        this.shift = shift;
    }

    public CrowdRouteDetailData getShift() {
        return shift;
    }

}
