/*
 * Holds one shift's summary: origin and terminal text, times, price fields and group-booking
 * counters, all as Strings. Besides plain accessors, getPriceStr and getOldPriceStr turn price and
 * originPrice, taken as amounts in hundredths, into a display string. That string is prefixed with
 * the text Html.fromHtml gives for "&yen", and the number of decimal places shown depends on the
 * trailing digits.
 */
package com.prirarix.ebus.modle.netresult;

import android.text.Html;

import com.draronia.ablib.utils.Utils;

/****
 * 线路班次
 */
public class ShiftInfo{
	//"originPrice":"100",
	//"locationId": "",
	/***
	 * "id":,
	 * "originArea":   //起点文字,
	 * "terminalArea": 终点文字,
	 * "departureAt": 24:00,
	 * "arrivedAt": 24:00,
	 * "price": 基准价格分,
	 * "crowdStatus": 司机未接单1|司机已接单2|车已到站3,
	 * "preSoldDays":, //当前可售天数 0-28,
	 * "lackNumber": 缺座数,
	 * "soldSeats", :已付款,
	 * "successNumber": 包车成团数,
	 * "crowdTimeStart": 定点包车发车时间段起点,
	 * "crowdTimeEnd" :  定点包车发车时间段终点
	 */

	private String id;
	private String originArea;
	private String terminalArea;
	private String departureAt;
	private String arrivedAt;
	private String price;
	private String crowdStatus;
	private String preSoldDays;
	private String lackNumber;
	private String soldSeats;
	private String successNumber;
	private String crowdTimeStart;
	private String crowdTimeEnd;
	/**
	 * originPrice feeds getOldPriceStr the same way price feeds getPriceStr; setters store both
	 * unparsed.
	 */
	private String originPrice;
	private String locationId;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setOriginArea(String originArea){
		this.originArea = originArea;
	}
	public String getOriginArea(){
		return this.originArea;
	}
	public void setTerminalArea(String terminalArea){
		this.terminalArea = terminalArea;
	}
	public String getTerminalArea(){
		return this.terminalArea;
	}
	public void setDepartureAt(String departureAt){
		this.departureAt = departureAt;
	}
	public String getDepartureAt(){
		return this.departureAt;
	}
	public void setArrivedAt(String arrivedAt){
		this.arrivedAt = arrivedAt;
	}
	public String getArrivedAt(){
		return this.arrivedAt;
	}
	public void setPrice(String price){
		this.price = price;
	}
	public String getPrice(){
		return this.price;
	}


	/**
	 * Picks the digit count from the integer value. A multiple of 100 gets 0 (1200 becomes 12.0
	 * with 0 digits), a multiple of 10 only gets 1 (1250 becomes 12.5 with 1), and anything else
	 * gets 2 (1255 becomes 12.55 with 2). The amount handed to converFoatToString is parseDouble
	 * of the same string divided by 100.0.
	 */
	public String getPriceStr() {
		String strprice="";

		if(Utils.parseInt(price, 0)%100   == 0){
			// Concatenation turns the Spanned result of Html.fromHtml into plain text, so any
			// styling is dropped and only its characters stay.
			strprice= Html.fromHtml("&yen")+ Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100.0,0);
		}
		else if(Utils.parseInt(price, 0)%100 !=0 && Utils.parseInt(price, 0)%10 == 0){
			strprice= Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100.0,1);
		}else {
			strprice= Html.fromHtml("&yen") + Utils.converFoatToString(Utils.parseDouble(price, 0.0)/100.0, 2);
		}
		return strprice;
	}

	/**
	 * Same digit-count rules as getPriceStr, applied to originPrice: 3000 gets 0 digits for 30.0,
	 * 2990 gets 1 for 29.9, and 2999 gets 2 for 29.99.
	 */
	public String getOldPriceStr() {
		String strprice="";

		if(Utils.parseInt(originPrice, 0)%100   == 0){
			strprice= Html.fromHtml("&yen") +Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0)/100.0,0);
		}
		else if(Utils.parseInt(originPrice, 0)%100 !=0 && Utils.parseInt(originPrice, 0)%10 == 0){
			strprice= Html.fromHtml("&yen")+  Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0)/100.0,1);
		}else {
			strprice= Html.fromHtml("&yen")+ Utils.converFoatToString(Utils.parseDouble(originPrice, 0.0)/100.0, 2);
		}
		return strprice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}
	public String getOriginPrice(){
		return this.originPrice;
	}


	public void setCrowdStatus(String crowdStatus){
		this.crowdStatus = crowdStatus;
	}
	public String getCrowdStatus(){
		return this.crowdStatus;
	}
	public void setPreSoldDays(String preSoldDays){
		this.preSoldDays = preSoldDays;
	}
	public String getPreSoldDays(){
		return this.preSoldDays;
	}
	public void setLackNumber(String lackNumber){
		this.lackNumber = lackNumber;
	}
	public String getLackNumber(){
		return this.lackNumber;
	}
	public void setSoldSeats(String soldSeats){
		this.soldSeats = soldSeats;
	}
	public String getSoldSeats(){
		return this.soldSeats;
	}
	public void setSuccessNumber(String successNumber){
		this.successNumber = successNumber;
	}
	public String getSuccessNumber(){
		return this.successNumber;
	}
	public void setCrowdTimeStart(String crowdTimeStart){
		this.crowdTimeStart = crowdTimeStart;
	}
	public String getCrowdTimeStart(){
		return this.crowdTimeStart;
	}
	public void setCrowdTimeEnd(String crowdTimeEnd){
		this.crowdTimeEnd = crowdTimeEnd;
	}
	public String getCrowdTimeEnd(){
		return this.crowdTimeEnd;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
}
