/*
 * Describes one scheduled shift of a line: its number, status, times, seat and price figures,
 * audit fields and the nested LineNew and Extra objects. Every scalar field, counts and prices
 * included, is a String stored exactly as given. Any comparison or arithmetic therefore needs
 * parsing by the caller. Accessors are paired set/get methods with no validation.
 */
package com.prirarix.ebus.modle.netresult;

public class TicketShift {
	private String id;
	private String lineShiftNumber;
	private String status;
	private String lineId;
	/**
	 * Departure and arrival times stay unparsed strings; ordering or duration checks must convert
	 * them first.
	 */
	private String departureAt;
	private String arrivedAt;
	/**
	 * The minimum-seats rule is an opaque string here; nothing in this class interprets it.
	 */
	private String minSeatsRule;
	/**
	 * seats and soldSeats are both strings. Remaining seats, for example 45 seats minus 30 sold
	 * giving 15, can only be worked out after parsing both.
	 */
	private String seats;
	/**
	 * price and originPrice are kept side by side without conversion, so a discount has to be
	 * derived by the caller.
	 */
	private String price;
	private String originPrice;
	/**
	 * The count of pre-sale days is also a string despite holding a number.
	 */
	private String preSoldDays;
	private String soldSeats;
	private String description;
	/**
	 * The crowd-time window is two separate string bounds; nothing here checks that the start
	 * comes before the end.
	 */
	private String crowdTimeStart;
	private String crowdTimeEnd;
	/**
	 * deletedAt is just stored; this class does not filter or flag deleted shifts.
	 */
	private String deletedAt;
	private String creatorId;
	private String editorId;
	private String createdAt;
	private String updatedAt;
	/**
	 * The nested line object is null unless set, so read through getLine() only after checking it.
	 */
	private LineNew line;
	private Extra extra;

	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setLineId(String lineId){
		this.lineId=lineId;
	}
	public String getLineId(){
		return this.lineId;
	}
	public void setLineShiftNumber(String lineShiftNumber){
		this.lineShiftNumber=lineShiftNumber;
	}
	public String getLineShiftNumber(){
		return this.lineShiftNumber;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public String getStatus(){
		return this.status;
	}
	public void setDepartureAt(String departureAt){
		this.departureAt=departureAt;
	}
	public String getDepartureAt(){
		return this.departureAt;
	}
	public void setArrivedAt(String arrivedAt){
		this.arrivedAt=arrivedAt;
	}
	public String getArrivedAt(){
		return this.arrivedAt;
	}
	public void setMinSeatsRule(String minSeatsRule){
		this.minSeatsRule=minSeatsRule;
	}
	public String getMinSeatsRule(){
		return this.minSeatsRule;
	}
	public void setSeats(String seats){
		this.seats=seats;
	}
	public String getSeats(){
		return this.seats;
	}
	public void setPrice(String price){
		this.price=price;
	}
	public String getPrice(){
		return this.price;
	}
	public void setOriginPrice(String originPrice){
		this.originPrice=originPrice;
	}
	public String getOriginPrice(){
		return this.originPrice;
	}
	public void setPreSoldDays(String preSoldDays){
		this.preSoldDays=preSoldDays;
	}
	public String getPreSoldDays(){
		return this.preSoldDays;
	}
	public void setSoldSeats(String soldSeats){
		this.soldSeats=soldSeats;
	}
	public String getSoldSeats(){
		return this.soldSeats;
	}
	public void setExtra(Extra extra){
		this.extra=extra;
	}
	public Extra getExtra(){
		return this.extra;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public String getDescription(){
		return this.description;
	}
	public void setCrowdTimeStart(String crowdTimeStart){
		this.crowdTimeStart=crowdTimeStart;
	}
	public String getCrowdTimeStart(){
		return this.crowdTimeStart;
	}
	public void setCrowdTimeEnd(String crowdTimeEnd){
		this.crowdTimeEnd=crowdTimeEnd;
	}
	public String getCrowdTimeEnd(){
		return this.crowdTimeEnd;
	}
	public void setDeletedAt(String deletedAt){
		this.deletedAt=deletedAt;
	}
	public String getDeletedAt(){
		return this.deletedAt;
	}
	public void setCreatorId(String creatorId){
		this.creatorId=creatorId;
	}
	public String getCreatorId(){
		return this.creatorId;
	}
	public void setEditorId(String editorId){
		this.editorId=editorId;
	}
	public String getEditorId(){
		return this.editorId;
	}
	public void setCreatedAt(String createdAt){
		this.createdAt=createdAt;
	}
	public String getCreatedAt(){
		return this.createdAt;
	}
	public void setUpdatedAt(String updatedAt){
		this.updatedAt=updatedAt;
	}
	public String getUpdatedAt(){
		return this.updatedAt;
	}
	public void setLine(LineNew line){
		this.line=line;
	}
	public LineNew getLine(){
		return this.line;
	}
}
