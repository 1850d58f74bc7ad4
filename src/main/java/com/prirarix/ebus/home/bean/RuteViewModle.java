/*
 * Carries one route row for list display: station names, times, prices and several string flags,
 * each set one by one through setters. Every field is a String, so numbers and flags stay unparsed
 * until a caller reads them. Two methods build display text: getPriceStr and getOldPriceStr put
 * the yen entity's text in front of Utils.getPriceStr's output. All price formatting therefore
 * lives in Utils, not here.
 */
package com.prirarix.ebus.home.bean;

import android.text.Html;

import com.prirarix.ebus.util.Utils;

/**
 * One route row (office, crowd, dynamic...). tag tells the row kind; price and oldPrice are in fen.
 */
public class RuteViewModle {
    private String id;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    /**
     * Unparsed text; getPriceStr passes it as is to Utils.getPriceStr, which does the formatting.
     */
    private String price;
    private String oldPrice;
    private String favorited;
    private String isCollection;
    private String preSoldDays;
    private String tag;
    private String shiftId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getFavorited() {
        return favorited;
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getPreSoldDays() {
        return preSoldDays;
    }

    public void setPreSoldDays(String preSoldDays) {
        this.preSoldDays = preSoldDays;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShiftId() {
        return shiftId;
    }

    /**
     * price is in fen; shown in yuan with the yen sign.
     */
    public String getPriceStr() {
        // Concatenating the Spanned returned by Html.fromHtml calls its toString, so the result is
        // a plain String with no markup or spans left in it.
        return Html.fromHtml("&yen") + Utils.getPriceStr(price);
    }

    public String getOldPriceStr() {
        // Same steps as getPriceStr, applied to oldPrice, so the two prices always share one
        // format.
        return Html.fromHtml("&yen") + Utils.getPriceStr(oldPrice);
    }
}
