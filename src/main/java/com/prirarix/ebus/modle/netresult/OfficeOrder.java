/*
 * Holds one order record of the kind listed under office in OrderListData, mostly as raw strings,
 * and derives display values from two of them. expiredAt is turned into a millisecond value
 * through DateUtil.getTimeMillis, and ticketInfoObject, a JSON string, is parsed with Gson into a
 * TicketInfoObject by getTicketObject, getDataList and getPlanList. Nothing is cached: each of
 * those calls parses the current text afresh, so repeated calls repeat the work and always reflect
 * the latest setTicketInfoObject value.
 */
package com.prirarix.ebus.modle.netresult;

import com.draronia.ablib.utils.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class OfficeOrder {
	private String id;

	private String status;

	private String workflow;

	private String userId;

	private String paymentChannel;

	private String endpoint;

	/**
	 * JSON text, not an object; when it is null getTicketObject returns null and getDataList and
	 * getPlanList return empty lists.
	 */
	private String ticketInfoObject;

	/**
	 * Prices here are plain strings and are never parsed or formatted inside this class.
	 */
	private String originPrice;

	private String shouldPay;

	private String paidPrice;

	private String outTradeNo;

	private String outRefundNo;

	/**
	 * Timestamps are raw strings; only expiredAt is converted, by getExpiredMillis.
	 */
	private String payAt;

	private String settledAt;

	private String paidAt;

	private String canceledAt;

	private String expiredAt;

	private String updatedAt;
	
	/**
	 * Nested objects such as shiftBatch, shift and plan are stored and returned as given, with no
	 * copying.
	 */
	private ShiftBatch shiftBatch;

	private TicketShift shift;
	
	private String lineTagName;
	private String isAppointDynamicLine;

	private Plan plan;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

	public String getWorkflow() {
		return this.workflow;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public String getPaymentChannel() {
		return this.paymentChannel;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getEndpoint() {
		return this.endpoint;
	}

	public void setTicketInfoObject(String ticketInfoObject) {
		this.ticketInfoObject = ticketInfoObject;
	}

	public String getTicketInfoObject() {
		return this.ticketInfoObject;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getOriginPrice() {
		return this.originPrice;
	}

	public void setShouldPay(String shouldPay) {
		this.shouldPay = shouldPay;
	}

	public String getShouldPay() {
		return this.shouldPay;
	}

	public void setPaidPrice(String paidPrice) {
		this.paidPrice = paidPrice;
	}

	public String getPaidPrice() {
		return this.paidPrice;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getOutTradeNo() {
		return this.outTradeNo;
	}

	public void setOutRefundNo(String outRefundNo) {
		this.outRefundNo = outRefundNo;
	}

	public String getOutRefundNo() {
		return this.outRefundNo;
	}

	public void setPayAt(String payAt) {
		this.payAt = payAt;
	}

	public String getPayAt() {
		return this.payAt;
	}

	public void setSettledAt(String settledAt) {
		this.settledAt = settledAt;
	}

	public String getSettledAt() {
		return this.settledAt;
	}

	public void setPaidAt(String paidAt) {
		this.paidAt = paidAt;
	}

	public String getPaidAt() {
		return this.paidAt;
	}

	public void setCanceledAt(String canceledAt) {
		this.canceledAt = canceledAt;
	}

	public String getCanceledAt() {
		return this.canceledAt;
	}

	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}

	public String getExpiredAt() {
		return this.expiredAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt() {
		return this.updatedAt;
	}

	public void setShift(TicketShift shift) {
		this.shift = shift;
	}

	public TicketShift getShift() {
		return this.shift;
	}

	/**
	 * Hands expiredAt straight to DateUtil.getTimeMillis and returns its boxed Long; no check on
	 * expiredAt is made here first.
	 */
	public Long getExpiredMillis() {
		return DateUtil.getTimeMillis(expiredAt);
	}

	public TicketInfoObject getTicketObject() {
		// Stays null when ticketInfoObject is null; Gson is called only for non-null text.
		TicketInfoObject object = null;
		if (ticketInfoObject != null) {
			object = new Gson().fromJson(ticketInfoObject, TicketInfoObject.class);
		}
		return object;
	}

	/**
	 * Collects each ticket's getDepartureDate() in list order, unchanged, and returns a new list
	 * that is never null.
	 */
	public List<String> getDataList() {
		List<String> list = new ArrayList<String>();
		if (ticketInfoObject != null) {
			TicketInfoObject object = new Gson().fromJson(ticketInfoObject, TicketInfoObject.class);
			// Guards both a null parse result and a missing tickets array, either of which yields
			// the empty list.
			if (object != null && object.tickets != null) {
				for (int i = 0; i < object.tickets.size(); i++) {
					list.add(object.tickets.get(i).getDepartureDate());
				}
			}
		}
		return list;
	}

	/**
	 * Builds one display range per ticket, in ticket order, returning a new list that is empty
	 * when there is no JSON text or no tickets.
	 */
	public List<String> getPlanList() {
		List<String> list = new ArrayList<String>();
		if (ticketInfoObject != null) {
			TicketInfoObject object = new Gson().fromJson(ticketInfoObject, TicketInfoObject.class);
			if (object != null && object.tickets != null) {
				for (int i = 0; i < object.tickets.size(); i++) {
					SampleTicket ticket = object.tickets.get(i);
					// Start and end are each read with the pattern yyyy-MM-dd and rewritten as
					// MM月dd日, month then 月 then day then 日, and the two are joined by a hyphen.
					list.add(DateUtil.dateToStr(DateUtil.getDate(ticket.getStartAt(), "yyyy-MM-dd"), "MM月dd日") + "-"
							+ DateUtil.dateToStr(DateUtil.getDate(ticket.getEndAt(), "yyyy-MM-dd"), "MM月dd日"));
				}
			}
		}
		return list;
	}

	public ShiftBatch getShiftBatch() {
		return shiftBatch;
	}

	public void setShiftBatch(ShiftBatch shiftBatch) {
		this.shiftBatch = shiftBatch;
	}

	public String getLineTagName() {
		return lineTagName;
	}

	public void setLineTagName(String lineTagName) {
		this.lineTagName = lineTagName;
	}

	public String getIsAppointDynamicLine() {
		return isAppointDynamicLine;
	}

	public void setIsAppointDynamicLine(String isAppointDynamicLine) {
		this.isAppointDynamicLine = isAppointDynamicLine;
	}

	public Plan getPlan() {
		return plan;
	}

	public void setPlan(Plan plan) {
		this.plan = plan;
	}
}
