/*
 * Describes a ticket request or purchase: origin, terminal and get-off sites by id and name,
 * departure time, fees, workflow, coupons, a passenger count and a list of sample tickets. Values
 * go in and out through plain getters and setters, with no checks or conversion.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class TicketInfoObject {
	private String type;
	private String originSiteId;
	private String originSiteName;
	private String terminalSiteId;
	private String terminalSiteName;
	private String departureAt;
	/**
	 * Fees are a string, not a number, so any arithmetic needs parsing by the caller.
	 */
	private String fees;
	private String workflow;
	/**
	 * Both lists stay null until set; an unset list is not turned into an empty one.
	 */
	private List<Coupons> coupons;
	private String timestamp;
	/**
	 * The get-off site is stored apart from the terminal site, so the two may differ; its
	 * accessors are named getGetOffSiteId and setGetOffSiteId.
	 */
	private String getOffSiteId;
	private String getOffSiteName;
	/**
	 * A primitive int, so an unset passenger count reads as 0.
	 */
	private int passenger;
	/**
	 * Public as well as exposed through accessors, so code may replace the list directly without
	 * the setter.
	 */
	public List<SampleTicket> tickets;

	public List<SampleTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<SampleTicket> tickets) {
		this.tickets = tickets;
	}

	public String getType(){
		return this.type;
	}
	public void setType(String type ){
		this.type = type;
	}
	public String getOriginSiteId(){
		return this.originSiteId;
	}
	public void setOriginSiteId(String originSiteId ){
		this.originSiteId = originSiteId;
	}
	public String getOriginSiteName(){
		return this.originSiteName;
	}
	public void setOriginSiteName(String originSiteName ){
		this.originSiteName = originSiteName;
	}
	public String getTerminalSiteId(){
		return this.terminalSiteId;
	}
	public void setTerminalSiteId(String terminalSiteId ){
		this.terminalSiteId = terminalSiteId;
	}
	public String getTerminalSiteName(){
		return this.terminalSiteName;
	}
	public void setTerminalSiteName(String terminalSiteName ){
		this.terminalSiteName = terminalSiteName;
	}
	public String getDepartureAt(){
		return this.departureAt;
	}
	public void setDepartureAt(String departureAt ){
		this.departureAt = departureAt;
	}
	public String getFees(){
		return this.fees;
	}
	public void setFees(String fees ){
		this.fees = fees;
	}
	public String getWorkflow(){
		return this.workflow;
	}
	public void setWorkflow(String workflow ){
		this.workflow = workflow;
	}
	public List<Coupons> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}


	public String getGetOffSiteId() {
		return this.getOffSiteId;
	}

	public void setGetOffSiteId(String getOffSiteId) {
		this.getOffSiteId = getOffSiteId;
	}

	public String getGetOffSiteName() {
		return getOffSiteName;
	}

	public void setGetOffSiteName(String getOffSiteName) {
		this.getOffSiteName = getOffSiteName;
	}

	public int getPassenger() {
		return passenger;
	}

	public void setPassenger(int passenger) {
		this.passenger = passenger;
	}
}
