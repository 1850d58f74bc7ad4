/*
 * Plain mutable holder for one shift record whose every field, including prices, seat counts and
 * times, is kept as a String. Setters store the value as given and getters return it unchanged,
 * with no parsing, validation or defaults, so every field stays null until its setter is called.
 * Callers that need numbers or times must convert the strings themselves and handle null or
 * malformed text.
 */
package com.prirarix.ebus.myInfo.bean;

public class ShiftInfo {

	private String id;
	private String originArea;
	private String terminalArea;
	private String departureAt;
	private String arrivedAt;
	/**
	 * Both price fields are strings, so comparing or summing them needs an explicit numeric parse
	 * by the caller.
	 */
	private String price;
	private String originPrice;
	private String crowdStatus;
	/**
	 * The three count fields are strings too, and may be null when the source supplied no value.
	 */
	private String lackNumber;
	private String soldSeats;
	private String successNumber;
	/**
	 * The start and end of the crowd time window are stored as two separate, unvalidated strings;
	 * nothing here checks that start precedes end.
	 */
	private String crowdTimeStart;
	private String crowdTimeEnd;

	public void setId(String id) {
		this.id = id;
	}

	public void setOriginArea(String originArea) {
		this.originArea = originArea;
	}

	public void setTerminalArea(String terminalArea) {
		this.terminalArea = terminalArea;
	}

	public void setDepartureAt(String departureAt) {
		this.departureAt = departureAt;
	}

	public void setArrivedAt(String arrivedAt) {
		this.arrivedAt = arrivedAt;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public void setCrowdStatus(String crowdStatus) {
		this.crowdStatus = crowdStatus;
	}

	public void setLackNumber(String lackNumber) {
		this.lackNumber = lackNumber;
	}

	public void setSoldSeats(String soldSeats) {
		this.soldSeats = soldSeats;
	}

	public void setSuccessNumber(String successNumber) {
		this.successNumber = successNumber;
	}

	public void setCrowdTimeStart(String crowdTimeStart) {
		this.crowdTimeStart = crowdTimeStart;
	}

	public void setCrowdTimeEnd(String crowdTimeEnd) {
		this.crowdTimeEnd = crowdTimeEnd;
	}

	public String getId() {
		return id;
	}

	public String getOriginArea() {
		return originArea;
	}

	public String getTerminalArea() {
		return terminalArea;
	}

	public String getDepartureAt() {
		return departureAt;
	}

	public String getArrivedAt() {
		return arrivedAt;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public String getCrowdStatus() {
		return crowdStatus;
	}

	public String getLackNumber() {
		return lackNumber;
	}

	public String getSoldSeats() {
		return soldSeats;
	}

	public String getSuccessNumber() {
		return successNumber;
	}

	public String getCrowdTimeStart() {
		return crowdTimeStart;
	}

	public String getCrowdTimeEnd() {
		return crowdTimeEnd;
	}
}
