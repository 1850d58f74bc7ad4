/*
 * Describes one crowdfunding shift: stations, times, prices, seat counts and crowd status, all
 * kept as server strings. Only getPriceStr and getOldPriceStr derive anything. Each puts the yen
 * sign, decoded by Html.fromHtml, in front of the text Utils.getPriceStr makes from the stored fen
 * value. The rest are plain accessors. time, locationId and crowdTimeStart have setters only, so
 * this class never hands them back.
 */
package com.prirarix.ebus.myInfo.bean;

import android.text.Html;

import com.prirarix.ebus.util.Utils;

/**
 * Crowdfunding shift shown on the crowd pay and crowd order screens; prices in fen.
 */
public class ShiftModle {
    private String startStation;
    private String endStation;
    private String time;
    private String startTime;
    private String endTime;
    /**
     * price and originPrice stay raw fen strings. Conversion happens only when the Str getters are
     * called, so a later set changes the next displayed text.
     */
    private String price;
    private String originPrice;
    private String numbers;
    private String locationId;
    /**
     * The crowd status and crowd counts are kept as text; no parsing or range check is done here.
     */
    private String crowdStatus;
    private String soldSeats;
    private String crowdTimeStart;
    private String crowdTimeEnd;
    private String successNumber;
    private String preSoldDays;

    /**
     * price and originPrice are in fen; shown in yuan with the yen sign.
     */
    public String getPriceStr() {
        // Html.fromHtml returns a Spanned; string concatenation keeps only its plain text, so the
        // result is an ordinary String.
        return Html.fromHtml("&yen") + Utils.getPriceStr(price);
    }

    public String getOldPriceStr() {
        // Built the same way as getPriceStr but from originPrice, so both prices display in one
        // format.
        return Html.fromHtml("&yen") + Utils.getPriceStr(originPrice);
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    /**
     * locationId is written here but never read by this class.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getCrowdStatus() {
        return crowdStatus;
    }

    public void setCrowdStatus(String crowdStatus) {
        this.crowdStatus = crowdStatus;
    }

    public String getSoldSeats() {
        return soldSeats;
    }

    public void setSoldSeats(String soldSeats) {
        this.soldSeats = soldSeats;
    }

    public void setCrowdTimeStart(String crowdTimeStart) {
        this.crowdTimeStart = crowdTimeStart;
    }

    public String getCrowdTimeEnd() {
        return crowdTimeEnd;
    }

    public void setCrowdTimeEnd(String crowdTimeEnd) {
        this.crowdTimeEnd = crowdTimeEnd;
    }

    public String getSuccessNumber() {
        return successNumber;
    }

    public void setSuccessNumber(String successNumber) {
        this.successNumber = successNumber;
    }

    public String getPreSoldDays() {
        return preSoldDays;
    }

    public void setPreSoldDays(String preSoldDays) {
        this.preSoldDays = preSoldDays;
    }
}
