/*
 * Display model for one shared-ride option, with string fields for times, stations, price and seat
 * counts, and int tag and isCrowd fields that both default to 1. Two getters compute their result
 * instead of returning a field: getIntervalTime joins startTime and endTime, and getPriceStr
 * formats price with a yen prefix.
 */
package com.prirarix.ebus.home.bean;

import android.text.Html;

import com.draronia.ablib.utils.Utils;

/**
 * 去拼情况请求
 */

public class CrowdViewModle {
    private String id;
    private String startTime;
    private String endTime;
    private String intervalTime;
    private String startStation;
    private String endStation;
    private String price;
    private String priceStr;
    private String crowdPerson;
    private String crowdStatu;
    private String successNum;
    private String soldSeats;
    private String lackNum;
    private int tag = 1;
    private int isCrowd = 1;//是否去拼（1：网点拼；2：拼班）

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public CrowdViewModle() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Built on each call from startTime and endTime, so "08:00" and "09:00" give "08:00-09:00"; a
     * null side appears as the text "null".
     */
    public String getIntervalTime() {

        return startTime+"-"+endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Divides price by 100 and chooses the second formatting argument from its trailing digits.
     * "1500" leaves 0 mod 100 and takes the first branch with 0; "1250" leaves 50 mod 100 but 0
     * mod 10 and passes 1. Each branch parses price again with the fallback 0.
     */
    public String getPriceStr() {
        if (Utils.parseInt(price,0) %100 == 0){
            // "&yen" is the HTML entity for the yen sign, prepended to the amount.
            return Html.fromHtml("&yen")+Utils.converFoatToString(Utils.parseDouble(price,0)/100,0);
        }else if (Utils.parseInt(price,0)%100 != 0 && Utils.parseInt(price,0)%10 == 0){
            return Html.fromHtml("&yen")+Utils.converFoatToString(Utils.parseDouble(price,0)/100,1);
        }
        // Reached when the last digit is not zero: "1234" passes 12.34 with the argument 2.
        return Html.fromHtml("&yen")+Utils.converFoatToString(Utils.parseDouble(price,0)/100,2);
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getCrowdPerson() {
        return crowdPerson;
    }

    public void setCrowdPerson(String crowdPerson) {
        this.crowdPerson = crowdPerson;
    }

    public String getCrowdStatu() {
        return crowdStatu;
    }

    public void setCrowdStatu(String crowdStatu) {
        this.crowdStatu = crowdStatu;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }

    public String getSoldSeats() {
        return soldSeats;
    }

    public void setSoldSeats(String soldSeats) {
        this.soldSeats = soldSeats;
    }

    public String getLackNum() {
        return lackNum;
    }

    public void setLackNum(String lackNum) {
        this.lackNum = lackNum;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIsCrowd() {
        return isCrowd;
    }

    public void setIsCrowd(int isCrowd) {
        this.isCrowd = isCrowd;
    }
}
