/*
 * Holds one dated instance of a line shift, tying busLineId and busLineShiftId to a date with its
 * seat counts, price and presale window. Every field except extra is a String, including the
 * counts and price. The accessors only assign and return, so parsing and any arithmetic, such as
 * comparing soldSeats with seats, are done by callers. Fields start null until set.
 */
package com.prirarix.ebus.modle.netresult;

/****
 * 班次座位实例
 */
public class ShiftBatch{
	/***
	 * "id":,
	 * "status": //-1删除，0待发布，1发布,
	 * "busLineId": 线路Id,
	 * "busLineShiftId": 线路班次Id,
	 * "date": 日期,
	 * "departureAt": 出发时间,
	 * "seats": 总车位数,
	 * "soldSeats": 已售座位数,
	 * "loginIn": 站点报到人数,
	 * "price": 价格,
	 * "startPreSaleAt": 起始售卖时间,
	 * "endPreSaleAt":  //截止售卖时间,
	 * "extra": { //拓展字段json
	 * "seatProp": "座位分布属性(整座0、半座-1)如0|10|20|21.......|160"
	 * },
	 * "creatorId": ,
	 * "editorId": ,
	 * "createdAt": 创建时间,
	 * "updatedAt": 更新时间}
	 */

	private String id;
	private String status;
	private String busLineId;
	/**
	 * Links this instance to a shift by id value only; no Shift object is held.
	 */
	private String busLineShiftId;
	private String date;
	private String departureAt;
	/**
	 * seats and soldSeats are independent strings; nothing here keeps soldSeats at or below seats.
	 */
	private String seats;
	private String soldSeats;
	private String loginIn;
	private String price;
	/**
	 * The presale start and end are stored as given; no ordering between them, or against date and
	 * departureAt, is checked here.
	 */
	private String startPreSaleAt;
	private String endPreSaleAt;
	/**
	 * The single object-typed field, stored and returned by reference, so changes made through
	 * getExtra affect this instance.
	 */
	private Extra extra;
	private String creatorId;
	private String editorId;
	private String createdAt;
	private String updatedAt;

	/**
	 * Each setter overwrites its field unconditionally, so passing null clears a value set
	 * earlier.
	 */
	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return this.status;
	}

	public void setBusLineId(String busLineId){
		this.busLineId = busLineId;
	}

	public String getBusLineId(){
		return this.busLineId;
	}

	public void setBusLineShiftId(String busLineShiftId){
		this.busLineShiftId = busLineShiftId;
	}

	public String getBusLineShiftId(){
		return this.busLineShiftId;
	}

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return this.date;
	}

	public void setDepartureAt(String departureAt){
		this.departureAt = departureAt;
	}

	public String getDepartureAt(){
		return this.departureAt;
	}

	public void setSeats(String seats){
		this.seats = seats;
	}

	public String getSeats(){
		return this.seats;
	}

	public void setSoldSeats(String soldSeats){
		this.soldSeats = soldSeats;
	}

	public String getSoldSeats(){
		return this.soldSeats;
	}

	public void setLoginIn(String loginIn){
		this.loginIn = loginIn;
	}

	public String getLoginIn(){
		return this.loginIn;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return this.price;
	}

	public void setStartPreSaleAt(String startPreSaleAt){
		this.startPreSaleAt = startPreSaleAt;
	}

	public String getStartPreSaleAt(){
		return this.startPreSaleAt;
	}

	public void setEndPreSaleAt(String endPreSaleAt){
		this.endPreSaleAt = endPreSaleAt;
	}

	public String getEndPreSaleAt(){
		return this.endPreSaleAt;
	}

	public void setExtra(Extra extra){
		this.extra = extra;
	}

	public Extra getExtra(){
		return this.extra;
	}

	public void setCreatorId(String creatorId){
		this.creatorId = creatorId;
	}

	public String getCreatorId(){
		return this.creatorId;
	}

	public void setEditorId(String editorId){
		this.editorId = editorId;
	}

	public String getEditorId(){
		return this.editorId;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return this.createdAt;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return this.updatedAt;
	}

}
