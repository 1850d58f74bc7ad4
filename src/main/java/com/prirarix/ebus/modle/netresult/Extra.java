/*
 * Holds optional add-on details for the Line, CrowdRecommend, CrowdShift and DynamicShift records.
 * These are texts such as plate and site names, week and month plan descriptions and discounts,
 * plus an int passenger count and a list of SegmentedPrice entries. Each value is kept exactly as
 * set, through getters and setters that do no conversion. The object holds no link back to the
 * record that owns it.
 */
package com.prirarix.ebus.modle.netresult;

import java.util.List;

public class Extra {

    private String plate;
    private String checkRule;
    private String getOnSiteName;
    private String getOffSiteName;
    private String weekPlanDesc;
    private String monthPlanDesc;
    /**
     * monthPlanDiscount and weekPlanDiscount are strings. Applying one to a price means parsing
     * both values, and nothing here fixes whether a discount reads as a rate or an amount.
     */
    private String monthPlanDiscount;
    private String weekPlanDiscount;
    /**
     * passenger is the only primitive field, so it reads 0, not null, when never set.
     */
    private int passenger;
    private String company;
    private String bjGj;
    /**
     * originPrice repeats a property also held directly on CrowdRecommend, CrowdShift and
     * CrowdRouteDetailData; nothing keeps the two copies equal.
     */
    private String originPrice;
    private String shiftId;
    private String limitCheckTicketMinute;

    /**
     * Stored and returned by reference, so it is null until setSegmentedPrice runs, and edits made
     * through the returned list change this object.
     */
    private List<SegmentedPrice> segmentedPrice;

    public String getMonthPlanDiscount() {
        return monthPlanDiscount;
    }

    public void setMonthPlanDiscount(String monthPlanDiscount) {
        this.monthPlanDiscount = monthPlanDiscount;
    }

    public String getMonthPlanDesc() {
        return monthPlanDesc;
    }

    public void setMonthPlanDesc(String monthPlanDesc) {
        this.monthPlanDesc = monthPlanDesc;
    }

    public String getWeekPlanDiscount() {
        return weekPlanDiscount;
    }

    public void setWeekPlanDiscount(String weekPlanDiscount) {
        this.weekPlanDiscount = weekPlanDiscount;
    }

    public String getWeekPlanDesc() {
        return weekPlanDesc;
    }

    public void setWeekPlanDesc(String weekPlanDesc) {
        this.weekPlanDesc = weekPlanDesc;
    }

    public void setSegmentedPrice(List<SegmentedPrice> segmentedPrice) {
        this.segmentedPrice = segmentedPrice;
    }

    public List<SegmentedPrice> getSegmentedPrice() {
        return segmentedPrice;
    }

    public void setBjGj(String bjGj) {
        this.bjGj = bjGj;
    }

    public String getBjGj() {
        return bjGj;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getGetOffSiteName() {
        return getOffSiteName;
    }

    public void setGetOffSiteName(String getOffSiteName) {
        this.getOffSiteName = getOffSiteName;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCheckRule() {
        return checkRule;
    }

    public void setCheckRule(String checkRule) {
        this.checkRule = checkRule;
    }

    public int getPassenger() {
        return passenger;
    }

    public void setPassenger(int passenger) {
        this.passenger = passenger;
    }

    public String getGetOnSiteName() {
        return getOnSiteName;
    }

    public void setGetOnSiteName(String getOnSiteName) {
        this.getOnSiteName = getOnSiteName;
    }

    public String getLimitCheckTicketMinute() {
        return limitCheckTicketMinute;
    }

    public void setLimitCheckTicketMinute(String limitCheckTicketMinute) {
        this.limitCheckTicketMinute = limitCheckTicketMinute;
    }
}
